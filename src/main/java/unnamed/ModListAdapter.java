/*
 * Binds one of two row kinds, fixed by the constructor used. Mode 0 shows image files from data as
 * banners with their size and pixel dimensions. Mode 1 shows ModFile entries with a status badge
 * and six detail slots. getItemCount, onCreateViewHolder and onBindViewHolder all switch on the
 * viewType field, not the framework's argument. Clicks go to a DispatchClickListener built from a
 * code, the bound object and this adapter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nxtool.vn.R;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.EmptyList;

public final class ModListAdapter extends ListAdapterBase {
    /**
     * Entries for mode 1; mode 0 leaves it an empty list and never reads it.
     */
    public List items;
    public final ActionDispatcher listener;
    /**
     * Holds a different type in each mode. In mode 0 it is a List of File, read by getItemCount
     * and onBindViewHolder. In mode 1, loadImage casts it to a JSONObject keyed by slot name
     * whenever it is not null.
     */
    public Object data;

    /**
     * Set by the constructor to 0 for banner rows or 1 for ModFile rows; every switch here treats
     * any nonzero value like 1.
     */
    public final int viewType;

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return ((List) this.data).size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(ViewWrapper viewHolder, int position) {
        switch (this.viewType) {
            case 0:
                BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
                File bannerFile = (File) ((List) this.data).get(position);
                bannerViewHolder.nameText.setText(bannerFile.getName());
                
                // Get Dimensions
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds, only the header is read into outWidth and outHeight and
                // no pixels are allocated. A non-positive width, which is what a failed decode
                // leaves, shows "???" instead.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(bannerFile.getAbsolutePath(), options);
                String dimension = options.outWidth > 0 ? options.outWidth + "×" + options.outHeight : "???";
                
                // Get Size
                long fileSizeInBytes = bannerFile.length();
                String sizeStr;
                // A length of 0 skips the logarithm, which would be negative infinity at 0.
                if (fileSizeInBytes <= 0) {
                    sizeStr = "0 B";
                } else {
                    final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
                    // digitGroups counts the whole powers of 1024 in the size. 1,536,000 bytes
                    // gives log10 6.19 / 3.01, so 2, and 1536000 / 1048576 formats as "1.46 MB",
                    // with the decimal mark of the default locale.
                    int digitGroups = (int) (Math.log10(fileSizeInBytes) / Math.log10(1024));
                    sizeStr = String.format("%.2f %s", fileSizeInBytes / Math.pow(1024, digitGroups), units[digitGroups]);
                }

                bannerViewHolder.infoText.setText(sizeStr + "  |  " + dimension);
                
                // Load the banner as a bitmap
                RequestManager requestManager = Glide.with(bannerViewHolder.itemView.getContext());
                // Disk and memory caching are both off, so every bind decodes the file again and
                // shows its current content; a failed load shows the platform's darker gray color.
                requestManager.asBitmap()
                        .load(bannerFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .error(android.R.color.darker_gray).into(bannerViewHolder.previewImage);
                bannerViewHolder.actionView.setOnClickListener(new DispatchClickListener(0, this, bannerFile));
                break;
            default:
                ModViewHolder modViewHolder = (ModViewHolder) viewHolder;
                ModFile modInfo = (ModFile) this.items.get(position);
                // The game label depends only on whether the upper-cased game field contains MAX.
                modViewHolder.gameText.setText(
                        StringUtils.contains(modInfo.game.toUpperCase(Locale.ROOT), "MAX", false) ? "Free Fire MAX" : "Free Fire");
                modViewHolder.titleText.setText(modInfo.title);
                String status = modInfo.status;
                // Each known status sets fixed label text and colors. Only "completed" shows
                // actionView, and every branch sets its visibility, so a recycled row never keeps
                // another entry's button.
                switch (status) {
                    case "pending":
                        modViewHolder.statusText.setText("Chờ Xử Lý");
                        modViewHolder.statusText.setTextColor(Color.parseColor("#E65100"));
                        modViewHolder.statusCard.setCardBackgroundColor(Color.parseColor("#FFF3E0"));
                        modViewHolder.actionView.setVisibility(View.GONE);
                        break;
                    case "processing":
                        modViewHolder.statusText.setText("Đang Xử Lý");
                        modViewHolder.statusText.setTextColor(Color.parseColor("#0277BD"));
                        modViewHolder.statusCard.setCardBackgroundColor(Color.parseColor("#E1F5FE"));
                        modViewHolder.actionView.setVisibility(View.GONE);
                        break;
                    case "completed":
                        modViewHolder.statusText.setText("Hoàn Thành");
                        modViewHolder.statusText.setTextColor(Color.parseColor("#2E7D32"));
                        modViewHolder.statusCard.setCardBackgroundColor(Color.parseColor("#E8F5E9"));
                        modViewHolder.actionView.setVisibility(View.VISIBLE);
                        break;
                    case "failed":
                        String reason = modInfo.errorMsg;
                        // The error message is appended to the failure label only when it is
                        // non-empty.
                        modViewHolder.statusText.setText(reason != null && reason.length() != 0 ? "Thất Bại: " + reason : "Thất Bại");
                        modViewHolder.statusText.setTextColor(Color.parseColor("#C62828"));
                        modViewHolder.statusCard.setCardBackgroundColor(Color.parseColor("#FFEBEE"));
                        modViewHolder.actionView.setVisibility(View.GONE);
                        break;
                    default:
                        modViewHolder.statusText.setText(status);
                        modViewHolder.actionView.setVisibility(View.GONE);
                        break;
                }

                // Parse Details
                JSONObject details = modInfo.modData;
                // Without modData or its "sel" object, all six slots show "-" and their images are
                // hidden, so a recycled row shows no earlier pictures. configText becomes "N/A"
                // only when modData itself is missing.
                if (details != null) {
                    // Missing "char" or "config" keys fall back to "Unknown" through optString's
                    // default.
                    String character = details.optString("char", "Unknown");
                    String config = details.optString("config", "Unknown");
                    modViewHolder.configText.setText(character + " / " + config);

                    JSONObject sel = details.optJSONObject("sel");
                    if (sel != null) {
                        // Each slot follows one pattern: optString gives "" for a missing key, and
                        // an empty value becomes null and then "-". loadImage hides the image for
                        // "-" and otherwise shows and loads it. The key string is used both in sel
                        // and as the category key in data.
                        String toc = sel.optString("TOC");
                        if (toc == null || toc.length() <= 0) toc = null;
                        modViewHolder.tocText.setText(toc != null ? toc : "-");
                        loadImage("TOC", toc != null ? toc : "-", modViewHolder.tocImage);

                        String matna = sel.optString("MATNA");
                        if (matna == null || matna.length() <= 0) matna = null;
                        modViewHolder.matnaText.setText(matna != null ? matna : "-");
                        loadImage("MATNA", matna != null ? matna : "-", modViewHolder.matnaImage);

                        String trangtrimat = sel.optString("TRANGTRIMAT");
                        if (trangtrimat == null || trangtrimat.length() <= 0) trangtrimat = null;
                        modViewHolder.trangTriMatText.setText(trangtrimat != null ? trangtrimat : "-");
                        loadImage("TRANGTRIMAT", trangtrimat != null ? trangtrimat : "-", modViewHolder.trangTriMatImage);

                        String ao = sel.optString("AO");
                        if (ao == null || ao.length() <= 0) ao = null;
                        modViewHolder.aoText.setText(ao != null ? ao : "-");
                        loadImage("AO", ao != null ? ao : "-", modViewHolder.aoImage);

                        String quan = sel.optString("QUAN");
                        if (quan == null || quan.length() <= 0) quan = null;
                        modViewHolder.quanText.setText(quan != null ? quan : "-");
                        loadImage("QUAN", quan != null ? quan : "-", modViewHolder.quanImage);

                        String giay = sel.optString("GIAY");
                        if (giay == null || giay.length() <= 0) giay = null;
                        modViewHolder.giayText.setText(giay != null ? giay : "-");
                        loadImage("GIAY", giay != null ? giay : "-", modViewHolder.giayImage);

                    } else {
                        modViewHolder.tocText.setText("-");
                        modViewHolder.matnaText.setText("-");
                        modViewHolder.trangTriMatText.setText("-");
                        modViewHolder.aoText.setText("-");
                        modViewHolder.quanText.setText("-");
                        modViewHolder.giayText.setText("-");
                        modViewHolder.tocImage.setVisibility(View.GONE);
                        modViewHolder.matnaImage.setVisibility(View.GONE);
                        modViewHolder.trangTriMatImage.setVisibility(View.GONE);
                        modViewHolder.aoImage.setVisibility(View.GONE);
                        modViewHolder.quanImage.setVisibility(View.GONE);
                        modViewHolder.giayImage.setVisibility(View.GONE);
                    }
                } else {
                    modViewHolder.configText.setText("N/A");
                    modViewHolder.tocText.setText("-");
                    modViewHolder.matnaText.setText("-");
                    modViewHolder.trangTriMatText.setText("-");
                    modViewHolder.aoText.setText("-");
                    modViewHolder.quanText.setText("-");
                    modViewHolder.giayText.setText("-");
                    modViewHolder.tocImage.setVisibility(View.GONE);
                    modViewHolder.matnaImage.setVisibility(View.GONE);
                    modViewHolder.trangTriMatImage.setVisibility(View.GONE);
                    modViewHolder.aoImage.setVisibility(View.GONE);
                    modViewHolder.quanImage.setVisibility(View.GONE);
                    modViewHolder.giayImage.setVisibility(View.GONE);
                }

                // The click carries code 1 and this ModFile; the status switch above makes
                // actionView visible only for completed entries.
                modViewHolder.actionView.setOnClickListener(new DispatchClickListener(1, this, modInfo));
                break;
        }
    }

    @Override
    public final ViewWrapper onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switching on the field rather than the viewType argument means one adapter always
        // inflates one layout, matching the holder class that onBindViewHolder casts to.
        switch (this.viewType) {
            case 0:
                View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_mod, parent, false);
                return new BannerViewHolder(Objects.requireNonNull(bannerView));
            default:
                View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_mod, parent, false);
                return new ModViewHolder(Objects.requireNonNull(viewInflate));
        }
    }

    /**
     * Banner mode shows no rows until data is assigned a List of File.
     */
    public ModListAdapter(ActionDispatcher listener) {
        super();
        this.viewType = 0;
        List emptyList = EmptyList.INSTANCE;
        this.items = emptyList;
        this.data = emptyList;
        this.listener = listener;
    }

    /**
     * In mod mode data stays null until assigned, and while it is null loadImage goes straight to
     * the derived asset path.
     */
    public ModListAdapter(ArrayList list, ActionDispatcher listener) {
        super();
        this.viewType = 1;
        this.items = list;
        this.data = null;
        this.listener = listener;
    }

    public void loadImage(String type, String name, android.widget.ImageView imageView) {
        // Empty or "-" names hide the view and skip loading entirely.
        if (name.length() == 0 || name.equals("-")) {
            imageView.setVisibility(View.GONE);
            return;
        }

        String imagePath = null;
        if (data != null) {
            JSONObject imageData = (JSONObject) data;
            JSONArray typeList = imageData.optJSONArray(type);
            if (typeList != null) {
                // 1. Try find exact match
                for (int i = 0; i < typeList.length(); i++) {
                    JSONObject item = typeList.optJSONObject(i);
                    // Array entries that are not objects are skipped.
                    if (item == null) continue;
                    
                    String nameFromJson = item.optString("name");
                    boolean exactMatch = StringUtils.textEquals(StringUtils.trim(nameFromJson).toString(), StringUtils.trim(name).toString());
                    if (exactMatch) {
                        String img = item.optString("image");
                        imagePath = (img != null && img.length() > 0) ? img : null;
                        break;
                    }
                }

                // 2. Fallback to fuzzy match
                if (imagePath == null) {
                    int itemCount = typeList.length();
                    for (int j = 0; j < itemCount; j++) {
                        JSONObject item = typeList.optJSONObject(j);
                        if (item == null) continue;
                        
                        String nameFromJson = item.optString("name");
                        // StringUtils.contains is called with each name as the searched text in
                        // turn, and the first item in array order that passes supplies the image.
                        if (StringUtils.contains(nameFromJson, name, true) || StringUtils.contains(name, nameFromJson, true)) {
                            String img = item.optString("image");
                            imagePath = (img != null && img.length() > 0) ? img : null;
                            break;
                        }
                    }
                }
            }
        }
        
        // Derive an asset path from the name with diacritics and symbols stripped
        if (imagePath == null) {
            // Example: type "AO" and name "Áo Đỏ 2" become "Ao Do 2" once Đ is replaced and the
            // NFD marks are stripped. Each non-ASCII-alphanumeric character then becomes _ and
            // runs collapse, giving "assets/AO_Ao_Do_2.png". đ and Đ need the explicit replace
            // because NFD does not split them into a letter and a mark.
            String safeName = name.replace('đ', 'd').replace('Đ', 'D');
            String normalized = Normalizer.normalize(safeName, Normalizer.Form.NFD);
            String accentsRegex = "\\p{InCombiningDiacriticalMarks}+";
            String withoutAccents = Pattern.compile(accentsRegex).matcher(normalized).replaceAll("");
            String formatted = Pattern.compile("[^a-zA-Z0-9]").matcher(withoutAccents).replaceAll("_");
            formatted = Pattern.compile("_+").matcher(formatted).replaceAll("_");
            imagePath = "assets/" + type + "_" + formatted + ".png";
        }

        String fullUrl = (imagePath.startsWith("http://") || imagePath.startsWith("https://")) ? 
                imagePath : "https://assets.example/modskin/" + StringUtils.removePrefix(imagePath, "/");
        
        // The view is made visible here because an earlier bind of a recycled row may have hidden
        // it; the placeholder shows while loading and the error drawable on failure.
        imageView.setVisibility(View.VISIBLE);
        Glide.with(imageView.getContext())
            .load(fullUrl)
            .placeholder(R.drawable.bg_premium_icon)
            .error(R.drawable.ic_error_outline)
            .into(imageView);
    }
}
