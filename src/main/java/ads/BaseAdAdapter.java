package ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Map;

/**
 * Base of the banner network adapters: the adapter loads its network's ad in {@link #loadBanner},
 * binds it into the holder the loader gives it, and reports to that loader.
 */
public abstract class BaseAdAdapter<VH extends BaseViewHolder> {
    protected final Context mContext;
    protected final String unitId;
    protected String sizeKey;
    private BannerLoader loader;
    private BaseViewHolder holder;

    public BaseAdAdapter(Context context, String unitId) {
        this.mContext = context;
        this.unitId = unitId;
    }

    public abstract String getName();

    public String networkName() {
        return getName();
    }

    public String getUnitId() {
        return unitId;
    }

    public String getPlacementId() {
        return sizeKey;
    }

    public boolean isRewarded() {
        return false;
    }

    public String adFormat() {
        return sizeKey;
    }

    public Map<String, String> getRequestParams() {
        return Collections.emptyMap();
    }

    void setLoader(BannerLoader loader) {
        this.loader = loader;
    }

    public void loadBanner(AdLoadParams params) {
        if (params != null) {
            sizeKey = params.getPlacement();
        }
    }

    public void onBind(BaseViewHolder holder) {
        this.holder = holder;
    }

    public void onUnbind(BaseViewHolder holder) {
        this.holder = null;
    }

    public void recycle() {
        loader = null;
        holder = null;
    }

    protected void onBannerLoaded() {
        if (loader != null) loader.onLoaded(this);
    }

    protected void reportError(int code, String message) {
        if (loader != null) loader.onFailed(this, code, message);
    }

    /** The ad was opened from the given view (null: the view it is bound into); a shown ad (adClicked set) counts one click. */
    protected void attachTo(View view) {
        if (loader == null || holder == null || !holder.getAdClicked()) return;
        holder.setAdClicked(false);
        loader.onClicked(view != null ? view : holder.getView());
    }
}
