/*
 * A FrameLayout button that inflates a progress bar and a text view, then switches between them to
 * show loading, a clickable message or a dimmed disabled look. It implements IPostView by
 * forwarding each state call to its own show methods, so IPostView.setState can drive it. Each
 * state method sets clickability and alpha again. Only loading and disabled turn clicks off, and
 * only disabled applies disabledAlpha.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.liulishuo.lingodarwin.ui.R

class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
        IPostView {

    private var textColor = Color.WHITE
    /**
     * Defaults to 1, so disable() leaves the button fully opaque unless disabledStateAlpha is set.
     */
    private var disabledAlpha = 1f
    private var buttonText: String? = null
    private var textStyle: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_loading_btn,
                this, true)
        // View's constructor has already applied any XML or style background, so the green
        // drawable is used only when none was given.
        if (background == null) {
            setBackgroundResource(R.drawable.btn_green)
        }
        // Text, style and color are applied only when attrs exist; a button built in code keeps
        // the text view as inflated.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.LoadingButton)
            buttonText = typedArray.getString(R.styleable.LoadingButton_android_text)
            textStyle = typedArray.getResourceId(R.styleable.LoadingButton_textStyle, textStyle)
            textColor = typedArray.getColor(R.styleable.LoadingButton_android_textColor, textColor)
            disabledAlpha = typedArray.getFloat(R.styleable.LoadingButton_disabledStateAlpha, disabledAlpha)
            typedArray.recycle()
            val textView = findViewById<TextView>(R.id.text)
            buttonText?.let { text ->
                textView.text = text
            }
            if (textStyle != 0) {
                // The one-argument setTextAppearance exists from API 23; older versions need the
                // form that takes a context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    textView.setTextAppearance(textStyle)
                } else {
                    textView.setTextAppearance(context, textStyle)
                }
            }
            // This runs after the text appearance, so textColor overrides any color the style
            // sets.
            textView.setTextColor(textColor)
        }
    }

    fun showLoading() {
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        progressBar.visibility = View.VISIBLE
        val textView = findViewById<TextView>(R.id.text)
        textView.visibility = View.GONE
        isClickable = false
        alpha = 1f
    }

    /**
     * The message is written into the same text view as the label, so the label stays replaced
     * until other text is set.
     */
    fun showError(errorMsg: String = context.getString(R.string.load_failed_retry)) {
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        progressBar.visibility = View.GONE
        val textView = findViewById<TextView>(R.id.text)
        textView.visibility = View.VISIBLE
        val msgView = findViewById<TextView>(R.id.text)
        msgView.text = errorMsg
        isClickable = true
        alpha = 1f
    }

    fun showErrorRes(@StringRes errorRes: Int) {
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        progressBar.visibility = View.GONE
        val textView = findViewById<TextView>(R.id.text)
        textView.setText(errorRes)
        val textView1 = findViewById<TextView>(R.id.text)
        textView1.visibility = View.VISIBLE
        isClickable = true
        alpha = 1f
    }

    /**
     * Sets the label, which the button shows whenever it is not loading; the state stays as it is.
     */
    fun setButtonText(text: CharSequence) {
        buttonText = text.toString()
        findViewById<TextView>(R.id.text).text = text
    }

    /**
     * Shows the given text in place of the spinner and makes the button clickable again;
     * IPostView's Quite state lands here.
     */
    fun showText(char: CharSequence) {
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        progressBar.visibility = View.GONE
        val textView = findViewById<TextView>(R.id.text)
        textView.text = char
        val textView1 = findViewById<TextView>(R.id.text)
        textView1.visibility = View.VISIBLE
        isClickable = true
        alpha = 1f
    }

    /**
     * The current text stays visible; with disabledAlpha 0.5 the whole button is drawn at half
     * opacity.
     */
    fun disable() {
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        progressBar.visibility = View.GONE
        val textView = findViewById<TextView>(R.id.text)
        textView.visibility = View.VISIBLE
        isClickable = false
        alpha = disabledAlpha
    }

    override fun showPosting() {
        showLoading()
    }

    override fun showErrorMessage(message: CharSequence) {
        // toString drops any spans the message carries.
        showError(message.toString())
    }

    override fun showQuiteMessage(message: CharSequence) {
        showText(message)
    }

    override fun showDisabled() {
        disable()
    }
}
