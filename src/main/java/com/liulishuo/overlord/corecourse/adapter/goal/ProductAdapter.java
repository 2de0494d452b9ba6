/*
 * Lists purchasable products in a RecyclerView, each row showing a title, description, current
 * price and a struck-through original price. The price format string is read once in the
 * constructor and reused for every row. bindItem casts the item at a position to
 * Product.SingleProduct and bindProduct fills the holder's four text views from it.
 */
package com.liulishuo.overlord.corecourse.adapter.goal;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.model.goal.Product;

public class ProductAdapter extends ItemListeners {

    /**
     * Format applied by formatPrice to whole-unit prices; it must accept the single int argument
     * passed to it.
     */
    public final String rmbFormat;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public ProductAdapter(Context context) {
        super(context);
        rmbFormat = context.getString(CourseResources.StringRes2.rmb_format);
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(CourseResources.LayoutRes2.view_cc_product, parent, false);
        return new ProductViewHolder(view);
    }

    public void bindItem(ProductViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // The item at this position must be a Product.SingleProduct or this cast throws.
        bindProduct(viewHolder, (Product.SingleProduct) getItem(position));
    }

    private void bindProduct(ProductViewHolder viewHolder, Product.SingleProduct product) {
        viewHolder.titleView.setText(product.title);
        viewHolder.subtitleView.setText(product.description);
        // Integer division drops the cents before formatting: 1999 cents becomes 19.
        viewHolder.priceView.setText(formatPrice(rmbFormat, product.priceInCents/100));
        SpannableString priceContent = new SpannableString(formatPrice(rmbFormat, product.originPriceInCents/100));
        // The strikethrough marks the original price as replaced by the current one shown above.
        priceContent.setSpan(new StrikethroughSpan(), 0, priceContent.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.originPriceView.setText(priceContent);
    }

    /**
     * Static so other code can format prices the same way; a conversion in format that cannot take
     * an int makes String.format throw.
     */
    public static String formatPrice(String format, int price) {
        return String.format(format, price);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView subtitleView;

        public TextView priceView;

        public TextView originPriceView;

        /**
         * Looks up the four text views once, so binding a recycled row never searches the view
         * tree again.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(CourseResources.IdRes2.title_tv);
            subtitleView = (TextView)itemView.findViewById(CourseResources.IdRes2.sub_title_tv);
            priceView = (TextView)itemView.findViewById(CourseResources.IdRes2.price_tv);
            originPriceView = (TextView)itemView.findViewById(CourseResources.IdRes2.origin_price_tv);
        }
    }
}
