/*
 * Turns a list of items into RecyclerView rows whose layout, binding and click wiring all follow
 * the viewType field fixed by the chosen constructor. onCreateViewHolder inflates one of two
 * layouts, and onBindViewHolder casts the holder and the list element to that layout's types and
 * fills its views. Most views are shown or hidden on both sides of each condition, so a recycled
 * holder does not carry an earlier item's state into the new row. Clicks go to
 * DispatchClickListener or ItemActionListener objects built with a numeric action code, the item,
 * and the adapter, holder or context.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.nxtool.vn.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * One adapter for two row layouts, chosen once at construction. viewType 0 binds ModConfig2 history
 * rows; any other value binds ModDetail cards. The list must hold the matching type, or the casts in
 * onBindViewHolder throw ClassCastException.
 */
public final class MultiTypeCardAdapter extends ListAdapterBase {
    /**
     * 0 selects history rows and any other value selects mod cards; it is final, so one adapter
     * never mixes the two layouts.
     */
    public final int viewType;
    /**
     * Stored as given, so changes the caller later makes to this list are seen at the next count
     * or bind.
     */
    public final List items;
    /**
     * Click handlers built below receive this adapter rather than this listener directly.
     */
    public final ActionDispatcher listener;

    /**
     * Builds the mod-card adapter with viewType 1; the byte argument only gives this constructor a
     * distinct signature, and its value is not read.
     */
    public MultiTypeCardAdapter(ArrayList items, ActionDispatcher listener, byte b) {
        this.viewType = 1;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Builds the history adapter with viewType 0.
     */
    public MultiTypeCardAdapter(ArrayList items, ActionDispatcher listener) {
        super();
        this.viewType = 0;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // Both layouts show one row per list element, so the count is the list size either way.
        switch(this.viewType){
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final ViewWrapper onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        // The itemViewType argument is not consulted; the layout comes from the adapter-wide
        // viewType, so every row of one adapter uses the same layout.
        switch(this.viewType){
            case 0:
                return new ViewHost(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_keo_history, viewGroup, false)));
            default:
                return new ModCardHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mod_card, viewGroup, false)));
        }
    }

    @Override
    public final void onBindViewHolder(ViewWrapper viewWrapper, int position) {

        switch(this.viewType){
            case 0: {

                ViewHost holder = (ViewHost) viewWrapper;
                View view = holder.container;
                ImageView imageView = holder.imageView;
                View actionView = holder.actionView;
                TextView statusText = holder.statusText;
                ModConfig2 item = (ModConfig2) this.items.get(position);
                holder.gameText.setText("Game: ".concat(item.name));
                String imageUrl = item.imageUrl;
                TextView dateText = holder.dateText;
                String createdAt = item.createdAt;
                // The timestamp is read as UTC and written out in the device's default time zone,
                // since outputFormat keeps SimpleDateFormat's default zone: for example, 14:30:00
                // UTC shows as 21:30 on a device at UTC+7. If parsing fails, the exception is
                // swallowed and the raw string is shown unchanged.
                try {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = inputFormat.parse(createdAt);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    if (date != null) {
                        String formatted = outputFormat.format(date);
                        if (formatted != null) {
                            createdAt = formatted;
                        }
                    }
                } catch (Exception ignored) {
                }
                dateText.setText("Ngày tạo: ".concat(createdAt));
                // An empty image URL skips the image load and clears what a recycled row showed.
                if(imageUrl.length() > 0){
                    RequestManager requestManager = Glide.with(holder.itemView.getContext());
                    requestManager.load(imageUrl).into(imageView);
                } else {
                    Glide.with(holder.itemView.getContext()).clear(imageView);
                }
                String status = item.status;
                // Only "completed" reveals the action view. "failed" and every other status hide
                // it, and any status besides those two is shown as pending.
                if(status.equals("completed")){
                    statusText.setText("Đã hoàn thành");
                    statusText.setBackgroundResource(R.drawable.bg_status_completed);
                    actionView.setVisibility(View.VISIBLE);
                }else if(status.equals("failed")){
                    statusText.setText("Thất bại");
                    statusText.setBackgroundResource(R.drawable.bg_status_failed);
                    actionView.setVisibility(View.GONE);
                }else{
                    statusText.setText("Đang chờ xử lý");
                    statusText.setBackgroundResource(R.drawable.bg_status_pending);
                    actionView.setVisibility(View.GONE);
                }

                // The listener is replaced on each bind so a recycled row acts on its current
                // item; it is attached even while the action view is hidden.
                actionView.setOnClickListener(new DispatchClickListener(3, this, item));

                // The container is shown when either a custom texture or an image URL is present;
                // both strings must be non-null because length() is called on them.
                boolean showContainer = item.customTexture.length() > 0 || imageUrl.length() > 0;
                if(showContainer){
                    view.setVisibility(View.VISIBLE);
                    // One listener instance is shared by the container and the image, so either
                    // tap opens the same item.
                    DispatchClickListener openListener = new DispatchClickListener(4, holder, item);
                    view.setOnClickListener(openListener);
                    imageView.setOnClickListener(openListener);
                } else {
                    // Hiding the container and clearing the image click keep a recycled row from
                    // opening a stale item.
                    view.setVisibility(View.GONE);
                    imageView.setOnClickListener(null);
                }

                break;
            }

            default: {
                ModCardHolder modCardHolder = (ModCardHolder) viewWrapper;
                ModDetail modItem = (ModDetail) this.items.get(position);
                Context context = modCardHolder.itemView.getContext();
                // Theme colours are read from the row's context on every bind and applied to the
                // install button, card stroke and progress bar below.
                int primaryColor = StreamUtils.getPrimaryColor(context);
                int accentColor = StreamUtils.getAccentColor(context);
                String ratio = modItem.aspectRatio;

                // Text-only items show the trimmed title in titleText, hidden when the title is
                // empty, and hide the title container. Other items show the untrimmed title in
                // descriptionText inside the container.
                if(modItem.isTextOnly){
                    if(!StringUtils.isEmpty(modItem.title)){
                        modCardHolder.titleText.setText(StringUtils.trim(modItem.title).toString());
                        modCardHolder.titleText.setVisibility(View.VISIBLE);
                    } else {
                        modCardHolder.titleText.setVisibility(View.GONE);
                    }
                    modCardHolder.titleContainer.setVisibility(View.GONE);
                } else {
                    modCardHolder.titleText.setVisibility(View.GONE);
                    modCardHolder.titleContainer.setVisibility(View.VISIBLE);
                    modCardHolder.descriptionText.setText(modItem.title);
                }

                modCardHolder.installButton.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
                modCardHolder.cardView.setStrokeColor(ColorStateList.valueOf(accentColor));
                modCardHolder.progressBar.setIndeterminateTintList(ColorStateList.valueOf(primaryColor));

                // Badges are matched case-insensitively, and Locale.ROOT keeps the uppercasing
                // independent of the device language. "hot" and "New" both get the blue tint with
                // bold black text, any other badge gets a dark grey tint with normal white text,
                // and an empty badge hides the view.
                if(modItem.badge.length() > 0){
                    TextView badgeText = modCardHolder.badgeText;
                    badgeText.setText(modItem.badge);
                    badgeText.setVisibility(View.VISIBLE);
                    String upperCase = modItem.badge.toUpperCase(Locale.ROOT);
                    if(upperCase.equals("HOT")){
                        badgeText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#03A9F4")));
                        badgeText.setTextColor(Color.BLACK);
                        badgeText.setTypeface(null, Typeface.BOLD);
                    }else{
                        String upperCase2 = modItem.badge.toUpperCase(Locale.ROOT);
                        if(upperCase2.equals("NEW")){
                            badgeText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#03A9F4")));
                            badgeText.setTextColor(Color.BLACK);
                            badgeText.setTypeface(null, Typeface.BOLD);
                        }else{
                            badgeText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#424242")));
                            badgeText.setTextColor(Color.WHITE);
                            badgeText.setTypeface(null, Typeface.NORMAL);
                        }
                    }
                }else{
                    modCardHolder.badgeText.setVisibility(View.GONE);
                }

                // The link view may be null, hence the checks. It is shown and wired with action
                // code 7 and the row context only when hasLink is set and linkUrl is non-empty.
                if (modItem.hasLink && !StringUtils.isEmpty(modItem.linkUrl)) {
                    View linkView = modCardHolder.linkView;
                    if(linkView != null){
                        linkView.setVisibility(View.VISIBLE);
                    }
                    if(linkView != null){
                        linkView.setOnClickListener(new DispatchClickListener(7, context, modItem));
                    }
                } else {
                    View linkView = modCardHolder.linkView;
                    if(linkView != null){
                        linkView.setVisibility(View.GONE);
                    }
                }

                // Installed items hide the install button; the others show it with fixed text.
                if(modItem.installed){
                    modCardHolder.installButton.setVisibility(View.GONE);
                }else{
                    modCardHolder.installButton.setVisibility(View.VISIBLE);
                    modCardHolder.installButton.setText("CÀI ĐẶT");
                }

                // The progress bar is made visible before each load, and the load listener is
                // given the holder with index 0 for the main image.
                modCardHolder.progressBar.setVisibility(View.VISIBLE);
                // Installed items use the folder icon and the others the launcher icon, as both
                // the placeholder and the error image of the main load.
                int placeholderRes = modItem.installed ? R.drawable.ic_folder : R.mipmap.ic_launcher;
                RequestManager requestManager = Glide.with(modCardHolder.itemView.getContext());
                RequestBuilder request = requestManager.load(modItem.imageUrl);
                RequestBuilder request2 = (RequestBuilder) request.placeholder(placeholderRes);
                RequestBuilder request3 = (RequestBuilder) request2.error(placeholderRes);
                RequestBuilder request4 = request3.listener(new ImageLoadListener(modCardHolder, 0));

                ImageView imageView = modCardHolder.imageView;
                request4.into(imageView);

                View view = modCardHolder.aspectView;
                ViewGroup.LayoutParams layoutParams = view != null ? view.getLayoutParams() : null;
                // Keeps the params only if they are ConstraintLayout.LayoutParams. A missing aspectView leaves
                // them null and skips the whole ratio block.
                ConstraintLayout.LayoutParams constraintParams = ((layoutParams instanceof ConstraintLayout.LayoutParams) || layoutParams == null) ? (ConstraintLayout.LayoutParams) layoutParams : null;
                if(constraintParams != null){
                    String layoutType = modItem.layoutType;
                    // A "comparison" layout hides the main image and shows the comparison view. It
                    // loads imageUrl into image A and imageUrlB into image B with listener indices
                    // 1 and 2; these two loads set a placeholder but no error image.
                    if(Checks.areEqual(layoutType, "comparison")){
                        imageView.setVisibility(View.GONE);
                        View comparisonView = modCardHolder.comparisonView;
                        if(comparisonView != null){
                            comparisonView.setVisibility(View.VISIBLE);
                        }
                        // The "H," prefix has ConstraintLayout derive the height from the width at
                        // 2:1, so a 400 px wide view gets 200 px of height.
                        ratio = "H,2:1";
                        constraintParams.dimensionRatio = ratio;
                        View aspectView = modCardHolder.aspectView;
                        if(aspectView != null){
                            aspectView.setLayoutParams(constraintParams);
                        }
                        ImageView comparisonImageA = modCardHolder.comparisonImageA;
                        if (comparisonImageA != null) {
                            RequestManager managerA = Glide.with(modCardHolder.itemView.getContext());
                            RequestBuilder requestA = managerA.load(modItem.imageUrl);
                            RequestBuilder requestA2 = (RequestBuilder) requestA.placeholder(placeholderRes);
                            RequestBuilder requestA3 = requestA2.listener(new ImageLoadListener(modCardHolder, 1));
                            requestA3.into(comparisonImageA);
                        }
                        String imageUrlB = modItem.imageUrlB;
                        ImageView comparisonImageB = modCardHolder.comparisonImageB;
                        if (comparisonImageB != null) {
                            RequestManager managerB = Glide.with(modCardHolder.itemView.getContext());
                            RequestBuilder requestB = managerB.load(imageUrlB);
                            RequestBuilder requestB2 = (RequestBuilder) requestB.placeholder(placeholderRes);
                            RequestBuilder requestB3 = requestB2.listener(new ImageLoadListener(modCardHolder, 2));
                            requestB3.into(comparisonImageB);
                        }
                    }else{
                        imageView.setVisibility(View.VISIBLE);
                        // Resetting the comparison view to GONE matters because a recycled holder
                        // may last have shown a comparison item.
                        View comparisonView = modCardHolder.comparisonView;
                        if(comparisonView != null){
                            comparisonView.setVisibility(View.GONE);
                        }
                        // Each case confirms the string with equals, since different strings can
                        // share a hash code, and falls back to "1:1" on a mismatch. "portrait"
                        // gives 9:16 and "landscape" 16:9, while "custom" uses aspectRatio when
                        // that is non-empty. Anything else, including "custom" with an empty
                        // aspectRatio, gives 1:1.
                        switch (layoutType.hashCode()) {
                            case -1349088399:
                                if(layoutType.equals("custom") && modItem.aspectRatio.length() > 0){
                                    ratio = modItem.aspectRatio;
                                    break;
                                }
                                ratio = "1:1";
                                break;
                            case 729267099:
                                ratio = layoutType.equals("portrait") ? "9:16" : "1:1";
                                break;
                            case 1430647483:
                                ratio = layoutType.equals("landscape") ? "16:9" : "1:1";
                                break;
                            default:
                                ratio = "1:1";
                                break;
                        }
                        // Setting the params back on aspectView makes the new ratio take effect at
                        // the next layout.
                        constraintParams.dimensionRatio = ratio;
                        View aspectView = modCardHolder.aspectView;
                        if(aspectView != null){
                            aspectView.setLayoutParams(constraintParams);
                        }
                    }
                }

                View installButton = modCardHolder.installButton;
                // Install and whole-row clicks both go through ItemActionListener with this
                // adapter and the item, told apart by action codes 0 and 1.
                installButton.setOnClickListener(new ItemActionListener(this, modItem, 0));

                modCardHolder.itemView.setOnClickListener(new ItemActionListener(this, modItem, 1));

                break;
            }

        }
    }
}
