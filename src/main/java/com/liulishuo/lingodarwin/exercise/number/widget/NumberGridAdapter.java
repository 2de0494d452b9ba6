/*
 * Adapts a list of Option into number cells for a RecyclerView. Each cell shows an option's
 * content, and the shared invalidOption placeholder shows an empty cell. Tapping a cell passes its
 * layout position to the registered listener and reports the click to BehaviorTracker.
 */
package com.liulishuo.lingodarwin.exercise.number.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.List;

public class NumberGridAdapter extends RecyclerView.Adapter {
    /**
     * This is a placeholder that is matched by reference in bindOptionView. Only this exact
     * instance renders blank; a separately built Option with the same values shows its content.
     */
    public static final Option invalidOption = new Option(-1, "invalid_option_value", Option.OptionType.Text, null, null, null);
    /**
     * This listener is read when each holder is created and is stored in that holder.
     * setItemClickListener must therefore be called before holders exist, or the cells created
     * earlier keep the previous value.
     */
    private OnItemClickListener listener;
    private Context mContext;
    private List<Option> options;

    static class NumberItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;

        NumberItemViewHolder(View view, final OnItemClickListener onItemClickListener) {
            super(view);
            this.mTextView = view.findViewById(ExerciseResources.IdRes.number_item);
            this.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getLayoutPosition is the cell's place in the current layout, which
                        // serves as the index into options for the listener.
                        onItemClickListener.onItemClick(view, NumberItemViewHolder.this.getLayoutPosition());
                    }
                    // The click is reported even when no listener is set.
                    BehaviorTracker.INSTANCE.reportClick(view);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createNumberViewHolder only builds NumberItemViewHolder; viewType
        // is not used to vary it.
        bindOptionView((NumberItemViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createNumberViewHolder(viewGroup, viewType);
    }

    NumberGridAdapter(Context context, List<Option> options) {
        this.mContext = context;
        // The list reference is stored without copying. If the caller later changes it, setOptions
        // or a notify call is needed before the grid reflects the change.
        this.options = options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
        // Every visible cell is rebound, because no finer change information is given.
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public NumberItemViewHolder createNumberViewHolder(ViewGroup viewGroup, int viewType) {
        return new NumberItemViewHolder(LayoutInflater.from(this.mContext).inflate(ExerciseResources.LayoutRes.item_number_grid, viewGroup, false), this.listener);
    }

    public void bindOptionView(NumberItemViewHolder numberItemViewHolder, int position) {
        // For the placeholder the text is cleared.
        if (this.options.get(position) != invalidOption) {
            numberItemViewHolder.mTextView.setText(this.options.get(position).getContent());
        } else {
            numberItemViewHolder.mTextView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }
}
