package org.apache.cordova.savingsaccount;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;

import app.R;

import java.util.List;

import ns.StringTable;

/**
 * Each account in dataSource is one page. The page's title comes from the account name, and its
 * rows come from the account's info and required lists.
 */
public class SavingsAccountTabAdapter extends PagerAdapter {

    private final Context context;
    public List<Account> dataSource;
    String productCode;
    String upgradeRequiredTitle;

    /// @param context -- The context used to inflate and build the views
    /// @param dataSource -- The list of accounts, one per tab
    /// @param productCode -- The product code of the account
    /// @param upgradeRequired -- The title shown in the "Upgrade Required" text view
    public SavingsAccountTabAdapter(Context context, List<Account> dataSource, String productCode, String upgradeRequired) {
        this.context = context;
        this.dataSource = dataSource;
        this.productCode = productCode;
        this.upgradeRequiredTitle = upgradeRequired;
    }

    /// This method can retrieve the total count of accounts
    /// @return count -- contain the total number of account in the array list
    @Override
    public int getCount() {
        // dataSource is public and mutable. After changing it, notifyDataSetChanged must be called
        // so the pager reads this count again.
        return dataSource.size();
    }

    /// This method can check the view
    /// @param view -- This contains the view element
    /// @param o -- This contains the object element
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so identity is enough here.
        return view == o;
    }

    /// This method returns the tab name of the account
    /// @param position -- This contains the position to check the tab title
    @Override
    public CharSequence getPageTitle(int position) {
        // position must be in 0..getCount()-1, or get throws.
        return dataSource.get(position).getName();
    }

    /// This method builds the page of each tab
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        /// Contains the root view of the layout (custom_tab_layout) file
        final ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.custom_tab_layout, container, false);
        /// Condition checked to have a logic of adding the header views at the top of the layout
        if (dataSource.get(position).getInfo().size() > 0) {
            /// Loop is started to add all the header views
            for (String info : dataSource.get(position).getInfo())
                addLayoutHeader(info, view);
        }

        /// Condition checked to added all the body views
        if (dataSource.get(position).getRequired().size() > 0) {
            /// Loop is started to add all the body views
            for (Required required : dataSource.get(position).getRequired())
                addLayoutBody(required, view);
        }

        /// The "Upgrade Required" text view
        /// The "Dismiss" button
        /// The "Upgrade Now" button
        TextView upgrade = view.findViewById(R.id.upgradeRequired),
                dismiss = view.findViewById(R.id.dismissButton),
                upgradeNow = view.findViewById(R.id.upgradeNowButton);
        // This text comes from the constructor. The other labels below come from StringTable.
        upgrade.setText(upgradeRequiredTitle);
        dismiss.setText(StringTable.get(9576));
        upgradeNow.setText(StringTable.get(9577));

        TextView texts = view.findViewById(R.id.upgradeAccountDescription);
        texts.setText(StringTable.get(9578));

        /// View is updated on the activity
        container.addView(view);
        // The page is inflated fresh on every call, so rows added by addLayoutHeader and
        // addLayoutBody never pile up when the pager recreates a page.
        return view;
    }

    /// This method is to do the flushing for the `ViewPager`
    /// @param container -- This contains the view element
    /// @param position -- This contains the position of the tab title
    /// @param object -- This contains the object element
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This cast relies on instantiateItem returning the inflated view as the key object.
        container.removeView((View) object);
    }

    /// This method is to set the header text view and image
    /// @param body -- This contains the header text
    /// @param view -- This contains the view of the header
    public void addLayoutHeader(String body, ViewGroup view) {
        /// The variable hold the view of `linearLayout1` (**information layout** which contain all the views for header)
        LinearLayout parent = view.findViewById(R.id.linearLayout1),
        /// Child layout hold the text view and image
        child = new LinearLayout(context);
        /// Layout of the `child` of header, matching the parent width and wrapping its height
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        /// Set the gravity of the params on horizontal center
        params.gravity = Gravity.CENTER_HORIZONTAL;
        /// Bottom margin is provided for each header row
        params.setMargins(0, 0, 0, pxFromDp(context, 15));
        /// Set the orientation of the `horizontal` on the params
        child.setOrientation(LinearLayout.HORIZONTAL);
        /// The parameter value of the header text view and image is set by the `params` value
        child.setLayoutParams(params);

        /// This is the icon of the header
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.ic_info);
        /// This gives the size of the image value 16 width and 16 height
        int dPx = pxFromDp(context, 16);
        LinearLayout.LayoutParams holder = new LinearLayout.LayoutParams(dPx, dPx);
        image.setLayoutParams(holder);

        /// This is the set text view of the details
        TextView textView = new TextView(context);
        // body is parsed as HTML, so markup in it is rendered instead of being shown as text.
        textView.setText(Html.fromHtml(body));
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Text size and font come from the style, because no size is set on the header text.
        textView.setTextAppearance(context, R.style.MontserratRegularBlackText);

        /// Padding is created for the distance between the images and text
        textView.setPadding(9, 0, 0, 0);

        child.addView(image);
        child.addView(textView);
        // Rows are appended, so headers appear in the same order as the account's info list.
        parent.addView(child);
    }

    /// This method is to set the body row with its icon, title and description
    /// @param required -- This contains the icon name, title and description of the row
    /// @param view -- This contains the view of the body
    public void addLayoutBody(Required required, ViewGroup view) {
        /// The variable hold the view of `linearLayout2` which contain all the views for body
        /// The `LinearLayout` contain the icon and texts would be grouped at a vertical layout
        LinearLayout parent = view.findViewById(R.id.linearLayout2),
                /// Child layout hold the text view and image
                child = new LinearLayout(context);
        /// Layout of the `child` of body, matching the parent width and wrapping its height
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The body rows use a 25 dp bottom gap, while header rows use 15 dp.
        params.setMargins(0, 0, 0, pxFromDp(context, 25));
        /// Set the orientation of the `horizontal` on the params
        child.setOrientation(LinearLayout.HORIZONTAL);
        /// The parameter value of the body text view and image is set by the `params` value
        child.setLayoutParams(params);

        /// This variable contains the icon of the row
        ImageView image = new ImageView(context);
        // When the name is unknown, getImage returns 0 and the row gets no icon image.
        image.setImageResource(getImage(required.getIconName()));

        /// This gives the size of the image value 24 width and 24 height
        int dPx = pxFromDp(context, 24);
        LinearLayout.LayoutParams holder = new LinearLayout.LayoutParams(dPx, dPx);
        image.setLayoutParams(holder);

        /// Vertical layout holding the title and the description
        LinearLayout view1 = new LinearLayout(context);
        view1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view1.setOrientation(LinearLayout.VERTICAL);

        /// Title of the row
        TextView textView = new TextView(context);
        textView.setText(Html.fromHtml(required.getTitle()));
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextAppearance(context, R.style.MontserratRegularBlackText);
        // The unit is sp, so this size follows the user's font scale.
        textView.setTextSize(15);
        /// Padding of the title label
        textView.setPadding(pxFromDp(context, 12), 0, 0, pxFromDp(context, 6));

        TextView bodyText = new TextView(context);
        // The description is parsed as HTML like the title, with a lighter style and no bottom
        // padding.
        bodyText.setText(Html.fromHtml(required.getDescription()));
        bodyText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bodyText.setTextAppearance(context, R.style.MontserratMediumText);
        /// Padding of the description label
        bodyText.setPadding(pxFromDp(context, 12), 0, 0, 0);

        view1.addView(textView);
        view1.addView(bodyText);

        /// The icon and the texts are added to the row, and the row to the parent layout
        child.addView(image);
        child.addView(view1);
        // Rows are appended in the order of the account's required list.
        parent.addView(child);
    }

    /// This method is to set a body row with a check box and a title
    /// @param view -- This contains the view of the body
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void addLayoutBody2(ViewGroup view) {
        /// The variable hold the view of `linearLayout2_2`
        /// The `LinearLayout` contain the check box and texts would be grouped at a vertical layout
        LinearLayout parent = view.findViewById(R.id.linearLayout2_2),
                /// Child layout hold the text view and check box
                child = new LinearLayout(context);
        /// Layout of the `child` of body, matching the parent width and wrapping its height
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, pxFromDp(context, 25));
        /// Set the orientation of the `horizontal` on the params
        child.setOrientation(LinearLayout.HORIZONTAL);
        /// The parameter value of the body text view and check box is set by the `params` value
        child.setLayoutParams(params);

        ImageView image = new ImageView(context);
        // This icon name is looked up from StringTable instead of taken from a Required entry.
        image.setImageResource(getImage(StringTable.get(9574)));
        /// Here we add the check box as we needed in the design

        /// This gives the size of the image value 24 width and 24 height
        int dPx = pxFromDp(context, 24);
        LinearLayout.LayoutParams holder = new LinearLayout.LayoutParams(dPx, dPx);
        image.setLayoutParams(holder);
        CheckBox checkBox = new CheckBox(context);
        // The check box shares the 24 dp square params object with the image above.
        checkBox.setLayoutParams(holder);
        checkBox.setGravity(Gravity.CENTER_VERTICAL);
        // Unchecked and pressed or focused states follow createColorStateList. Here gray is the
        // normal colour and red covers the other states.
        checkBox.setButtonTintList(createColorStateList(Color.GRAY, Color.RED, Color.RED, Color.RED));

        /// Vertical layout holding the title
        LinearLayout view1 = new LinearLayout(context);
        view1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view1.setOrientation(LinearLayout.VERTICAL);

        /// Title of the row
        TextView textView = new TextView(context);
        // The title text comes from StringTable and is parsed as HTML.
        textView.setText(Html.fromHtml(StringTable.get(9575)));
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextAppearance(context, R.style.MontserratRegularBlackText);
        textView.setTextSize(15);
        /// Padding of the title label
        textView.setPadding(pxFromDp(context, 12), 0, 0, pxFromDp(context, 6));

        view1.addView(textView);

        /// The check box and the text are added to the row, and the row to the parent layout
        child.addView(checkBox);
        child.addView(view1);
        // This row goes into linearLayout2_2, not the linearLayout2 used by addLayoutBody.
        parent.addView(child);
    }

    /**
     * This is the inverse of pxFromDp without truncation, so a round trip through both can lose a
     * fraction.
     */
    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The result is truncated, not rounded. At density 2.625, 15 dp gives 39.375, which becomes 39
     * px.
     */
    public static int pxFromDp(final Context context, final float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /// Maps an icon name to its drawable, 0 when the name is not known
    public static int getImage(String imageName) {
        int drawableResourceId = 0;
        if (imageName.equals(StringTable.get(9568))) {
            drawableResourceId = R.drawable.ic_requirement_9568;
        } else if (imageName.equals(StringTable.get(9569))) {
            drawableResourceId = R.drawable.ic_requirement_9569;
        } else if (imageName.equals(StringTable.get(9570))) {
            drawableResourceId = R.drawable.ic_requirement_9570;
        } else if (imageName.equals(StringTable.get(9571))) {
            drawableResourceId = R.drawable.ic_requirement_9571;
        } else if (imageName.equals(StringTable.get(9572))) {
            drawableResourceId = R.drawable.ic_requirement_9572;
        } else if (imageName.equals(StringTable.get(9573))) {
            drawableResourceId = R.drawable.ic_requirement_9573;
        }
        return drawableResourceId;
    }

    /**
     * The ColorStateList picks the first state set that matches the view's current states, so the
     * order here decides the colour. The empty set at index 5 matches every state and must stay
     * last as the fallback. With (GRAY, RED, RED, RED), pressed and enabled gives red, enabled and
     * focused gives red, enabled alone gives gray, and a disabled box in a focused window gives
     * red.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        // Each entry is paired by index with states[i] below, so the two arrays must keep the same
        // length and order.
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }
}
