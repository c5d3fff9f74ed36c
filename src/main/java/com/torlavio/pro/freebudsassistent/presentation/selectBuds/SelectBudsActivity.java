/*
 * Lets the user choose a color and an enabled state for three buds types, each shown in its own
 * container that reuses the same child view ids. onCreate must run first: it builds the view
 * model, stores the three containers, labels them, reveals the color images each type offers,
 * attaches numbered click and checkbox listeners, then observes three LiveData fields and fills
 * them from the repository. selectBudsColor writes a new color through the repository and redraws
 * that container's images. getBudsContainer and getColorImageId pick which view to touch, and
 * findCachedView memoizes lookups by id.
 */
package com.torlavio.pro.freebudsassistent.presentation.selectBuds;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.ViewModel;

import com.torlavio.pro.freebudsassistent.R;
import com.torlavio.pro.freebudsassistent.data.budsConfig.BudsConfigImpl;

import app.ViewIds;
import app.device.DeviceColor;
import app.device.DeviceType;
import app.device.status.BudsStatus;
import app.di.BudsConfigStoreHolder;
import app.di.BudsStateHolder;
import app.di.SettingsStoreHolder;
import app.data.repository.BudsConfigRepository;
import app.viewmodel.budsconfig.BudsConfigViewModel;
import app.ui.infopopup.BudsInfoViewModel;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import app.ui.selectbuds.BudsClickListener;
import app.ui.selectbuds.BudsCheckboxBinder;
import app.ui.selectbuds.BudsModeCheckListener;

import java.util.HashMap;

public final class SelectBudsActivity extends AppCompatActivity {
    /**
     * Set once in onCreate. requireViewModel and selectBudsColor raise
     * UninitializedPropertyAccessException while it is still null.
     */
    public BudsConfigViewModel viewModel;
    /**
     * The three containers are assigned in onCreate, and getBudsContainer maps each DeviceType to
     * one of them.
     */
    public View budsProColorContainer;
    public View buds3ColorContainer;
    public View buds3iColorContainer;
    /**
     * Raw map from boxed view id to View, created on the first findCachedView call.
     */
    public HashMap viewCache;
    // The toolbar back arrow (BudsClickListener code 3) leaves the screen
    public final Runnable actionRunner = this::onBackPressed;

    /**
     * Each container uses the same four image ids, so the returned id only makes sense in a
     * findViewById scoped to one container. The throw below is reached only for a color outside
     * these four cases.
     */
    public final int getColorImageId(DeviceColor color) {
        switch (color) {
            case WHITE: {
                return R.id.ivBudsWhite;
            }
            case BLACK: {
                return R.id.ivBudsBlack;
            }
            case GRAY: {
                return R.id.ivBudsGray;
            }
            case RED: {
                return R.id.ivBudsRed;
            }
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Changes only the chosen color's image. The caller has to reset the other images first, as
     * selectBudsColor does, or two images would look selected.
     */
    public final void setSelectedColorImage(View view, DeviceColor color) {
        ImageView colorImage;
        switch (color) {
            case WHITE: {
                colorImage = view.findViewById(this.getColorImageId(color));
                colorImage.setImageResource(R.drawable.buds_white_color_selected);
                return;
            }
            case BLACK: {
                colorImage = view.findViewById(this.getColorImageId(color));
                colorImage.setImageResource(R.drawable.buds_black_color_selected);
                return;
            }
            case GRAY: {
                colorImage = view.findViewById(this.getColorImageId(color));
                colorImage.setImageResource(R.drawable.buds_gray_color_selected);
                return;
            }
            case RED: {
                colorImage = view.findViewById(this.getColorImageId(color));
                colorImage.setImageResource(R.drawable.buds_red_color_selected);
                return;
            }
        }
    }

    /**
     * Makes one color image visible in the container for the given type.
     */
    public final void showColorOption(DeviceType type, DeviceColor color) {
        View colorImage;
        switch (color) {
            case WHITE: {
                colorImage = this.getBudsContainer(type).findViewById(this.getColorImageId(color));
                // Throws when the container has no view with that image id, so every color passed
                // here must exist in the container's layout.
                Intrinsics.checkExpressionValueIsNotNull(colorImage, "getBudsContainerIdBy(typ\u2026          )\n            )");
                colorImage.setVisibility(View.VISIBLE);
                return;
            }
            case BLACK: {
                colorImage = this.getBudsContainer(type).findViewById(this.getColorImageId(color));
                Intrinsics.checkExpressionValueIsNotNull(colorImage, "getBudsContainerIdBy(typ\u2026          )\n            )");
                colorImage.setVisibility(View.VISIBLE);
                return;
            }
            case GRAY: {
                colorImage = this.getBudsContainer(type).findViewById(this.getColorImageId(color));
                Intrinsics.checkExpressionValueIsNotNull(colorImage, "getBudsContainerIdBy(typ\u2026          )\n            )");
                colorImage.setVisibility(View.VISIBLE);
                return;
            }
            case RED: {
                colorImage = this.getBudsContainer(type).findViewById(this.getColorImageId(color));
                Intrinsics.checkExpressionValueIsNotNull(colorImage, "getBudsContainerIdBy(typ\u2026w>(getColorIvIdBy(color))");
                colorImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ViewModel viewModelTemp;
        super.onCreate(savedInstanceState);
        // The layout must be set before any findCachedView call below, otherwise each lookup
        // returns null and the following Intrinsics checks throw.
        this.setContentView(R.layout.activity_select_buds);
        // Inlined view-model factory: builds the instance for the requested view-model class
        if (Intrinsics.areEqual(BudsConfigViewModel.class, BudsInfoViewModel.class)) {
            viewModelTemp = new BudsInfoViewModel(SettingsStoreHolder.Companion.getInstance(this.getApplicationContext()), BudsStateHolder.Companion.getInstance(), BudsConfigStoreHolder.Companion.getInstance(this));
        } else if (Intrinsics.areEqual(BudsConfigViewModel.class, BudsConfigViewModel.class)) {
            viewModelTemp = new BudsConfigViewModel(BudsConfigStoreHolder.Companion.getInstance(this));
        } else {
            throw new IllegalArgumentException("TutorialViewModel is required");
        }
        // The cast holds because the branch taken above builds a BudsConfigViewModel.
        this.viewModel = (BudsConfigViewModel) viewModelTemp;
        View view = this.findCachedView(ViewIds.ivToolbarBack);
        view.setOnClickListener(new BudsClickListener(3, this));
        view = this.findCachedView(ViewIds.tvToolbarText);
        Intrinsics.checkExpressionValueIsNotNull(view, "tvToolbarText");
        ((TextView) view).setText(this.getResources().getText(R.string.select_buds_title));
        // Each container holds its own tvBudsColorName and color images, which is why later
        // lookups go through the stored container and not the activity.
        View llBudsProContainer = this.findCachedView(ViewIds.llBudsProContainer);
        Intrinsics.checkExpressionValueIsNotNull(llBudsProContainer, "llBudsProContainer");
        this.budsProColorContainer = llBudsProContainer;
        View llBuds3Container = this.findCachedView(ViewIds.llBuds3Container);
        Intrinsics.checkExpressionValueIsNotNull(llBuds3Container, "llBuds3Container");
        this.buds3ColorContainer = llBuds3Container;
        View llBuds3iContainer = this.findCachedView(ViewIds.llBuds3iContainer);
        Intrinsics.checkExpressionValueIsNotNull(llBuds3iContainer, "llBuds3iContainer");
        this.buds3iColorContainer = llBuds3iContainer;
        // Each null check below re-reads a field just assigned. If one fails, the matching branch
        // at the bottom raises UninitializedPropertyAccessException naming that field.
        llBudsProContainer = this.budsProColorContainer;
        if (llBudsProContainer != null) {
            view = llBudsProContainer.findViewById(R.id.tvBudsColorName);
            Intrinsics.checkExpressionValueIsNotNull(view, "budsProColorContainer.fi\u2026ew>(R.id.tvBudsColorName)");
            ((TextView) view).setText(this.getResources().getText(R.string.buds_pro_name));
            View container = this.buds3iColorContainer;
            if (container != null) {
                view = container.findViewById(R.id.tvBudsColorName);
                Intrinsics.checkExpressionValueIsNotNull(view, "buds3iColorContainer.fin\u2026ew>(R.id.tvBudsColorName)");
                ((TextView) view).setText(this.getResources().getText(R.string.buds_3i_name));
                container = this.buds3ColorContainer;
                if (container != null) {
                    view = container.findViewById(R.id.tvBudsColorName);
                    Intrinsics.checkExpressionValueIsNotNull(view, "buds3ColorContainer.find\u2026ew>(R.id.tvBudsColorName)");
                    ((TextView) view).setText(this.getResources().getText(R.string.buds_3_name));
                    // Pro offers white, gray and black, Buds 3 offers black, white and red, and
                    // Buds 3i offers black and white. A color image not shown here keeps the
                    // visibility the layout gives it.
                    this.showColorOption(DeviceType.BUDS_PRO, DeviceColor.WHITE);
                    this.showColorOption(DeviceType.BUDS_PRO, DeviceColor.GRAY);
                    this.showColorOption(DeviceType.BUDS_PRO, DeviceColor.BLACK);
                    this.showColorOption(DeviceType.BUDS_3, DeviceColor.BLACK);
                    this.showColorOption(DeviceType.BUDS_3, DeviceColor.WHITE);
                    this.showColorOption(DeviceType.BUDS_3, DeviceColor.RED);
                    this.showColorOption(DeviceType.BUDS_3I, DeviceColor.BLACK);
                    this.showColorOption(DeviceType.BUDS_3I, DeviceColor.WHITE);
                    container = this.budsProColorContainer;
                    if (container != null) {
                        // Codes 4 to 11 go one per visible color image, in the order Pro white,
                        // black, gray; Buds 3 white, black, red; Buds 3i black, white. A new color
                        // option needs its own code here.
                        view = container.findViewById(this.getColorImageId(DeviceColor.WHITE));
                        view.setOnClickListener(new BudsClickListener(4, this));
                        view = this.budsProColorContainer;
                        if (view != null) {
                            view = view.findViewById(this.getColorImageId(DeviceColor.BLACK));
                            view.setOnClickListener(new BudsClickListener(5, this));
                            view = this.budsProColorContainer;
                            if (view != null) {
                                view = view.findViewById(this.getColorImageId(DeviceColor.GRAY));
                                view.setOnClickListener(new BudsClickListener(6, this));
                                view = this.buds3ColorContainer;
                                if (view != null) {
                                    view = view.findViewById(this.getColorImageId(DeviceColor.WHITE));
                                    view.setOnClickListener(new BudsClickListener(7, this));
                                    view = this.buds3ColorContainer;
                                    if (view != null) {
                                        view = view.findViewById(this.getColorImageId(DeviceColor.BLACK));
                                        view.setOnClickListener(new BudsClickListener(8, this));
                                        view = this.buds3ColorContainer;
                                        if (view != null) {
                                            view = view.findViewById(this.getColorImageId(DeviceColor.RED));
                                            view.setOnClickListener(new BudsClickListener(9, this));
                                            view = this.buds3iColorContainer;
                                            if (view != null) {
                                                view = view.findViewById(this.getColorImageId(DeviceColor.BLACK));
                                                view.setOnClickListener(new BudsClickListener(10, this));
                                                view = this.buds3iColorContainer;
                                                if (view != null) {
                                                    view = view.findViewById(this.getColorImageId(DeviceColor.WHITE));
                                                    view.setOnClickListener(new BudsClickListener(11, this));
                                                    // Codes 0, 1 and 2 mark the state rows and their
                                                    // checkboxes in the order Pro, Buds 3, Buds 3i. The
                                                    // row and the checkbox of one type share a code.
                                                    view = this.findCachedView(ViewIds.llBudsProStateContainer);
                                                    view.setOnClickListener(new BudsClickListener(0, this));
                                                    AppCompatCheckBox cbProEnabled = (AppCompatCheckBox) this.findCachedView(ViewIds.cbProEnabled);
                                                    cbProEnabled.setOnCheckedChangeListener(new BudsModeCheckListener(0, this));
                                                    view = this.findCachedView(ViewIds.llBuds3StateContainer);
                                                    view.setOnClickListener(new BudsClickListener(1, this));
                                                    AppCompatCheckBox cb3Enabled = (AppCompatCheckBox) this.findCachedView(ViewIds.cb3Enabled);
                                                    cb3Enabled.setOnCheckedChangeListener(new BudsModeCheckListener(1, this));
                                                    view = this.findCachedView(ViewIds.llBuds3iStateContainer);
                                                    view.setOnClickListener(new BudsClickListener(2, this));
                                                    AppCompatCheckBox cb3iEnabled = (AppCompatCheckBox) this.findCachedView(ViewIds.cb3iEnabled);
                                                    cb3iEnabled.setOnCheckedChangeListener(new BudsModeCheckListener(2, this));
                                                    // The observers are attached before the values are
                                                    // pushed below, so the first values reach them. Here
                                                    // code 0 is Buds 3, not Pro as it is for the click
                                                    // and check listeners above.
                                                    requireViewModel(this).buds3Config.observe(this, new BudsCheckboxBinder<>(0, this));
                                                    requireViewModel(this).buds3iConfig.observe(this, new BudsCheckboxBinder<>(1, this));
                                                    requireViewModel(this).budsProConfig.observe(this, new BudsCheckboxBinder<>(2, this));
                                                    BudsConfigViewModel budsConfigViewModel = this.viewModel;
                                                    if (budsConfigViewModel != null) {
                                                        // The stored configs are read on every onCreate, so
                                                        // a recreated activity shows what the repository
                                                        // holds rather than any earlier on-screen state.
                                                        BudsConfigRepository budsConfigRepo = budsConfigViewModel.budsConfigRepo;
                                                        // Observer codes 0, 1 and 2 above follow the same
                                                        // order: BUDS_3, BUDS_3I, BUDS_PRO. LiveData.setValue
                                                        // has to run on the main thread.
                                                        budsConfigViewModel.buds3Config.setValue(budsConfigRepo.getConfig(DeviceType.BUDS_3));
                                                        budsConfigViewModel.buds3iConfig.setValue(budsConfigRepo.getConfig(DeviceType.BUDS_3I));
                                                        budsConfigViewModel.budsProConfig.setValue(budsConfigRepo.getConfig(DeviceType.BUDS_PRO));
                                                        return;
                                                    }
                                                    // Reached only if viewModel is null. The call always
                                                    // throws, so the throw null after it never runs.
                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("buds3iColorContainer");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("buds3iColorContainer");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("buds3ColorContainer");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("buds3ColorContainer");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("buds3ColorContainer");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("budsProColorContainer");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("budsProColorContainer");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("budsProColorContainer");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("buds3ColorContainer");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("buds3iColorContainer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("budsProColorContainer");
        throw null;
    }

    /**
     * Saves first, then redraws. For example, Pro stored as BLACK and enabled, user picks GRAY:
     * the repository gets (BUDS_PRO, GRAY, true), all four images in the Pro container turn
     * unselected, then gray turns selected. Only the repository and the images change here; the
     * three LiveData fields are not set.
     */
    public static final void selectBudsColor(SelectBudsActivity activity, DeviceType type, DeviceColor color) {
        BudsConfigViewModel budsConfigViewModel = activity.viewModel;
        if (budsConfigViewModel != null) {
            // Keep the stored enabled state, replace only the color
            BudsStatus currentConfig = budsConfigViewModel.budsConfigRepo.getConfig(type);
            budsConfigViewModel.budsConfigRepo.saveConfig(new BudsConfigImpl(type, color, currentConfig.isEnabled()));
            // Throws UninitializedPropertyAccessException if the container for this type was never
            // assigned.
            View budsContainer = activity.getBudsContainer(type);
            // All four ids are reset even for colors a type does not show, so each container must
            // contain all four images or the setImageResource call below throws
            // NullPointerException.
            ImageView ivBudsBlack = budsContainer.findViewById(R.id.ivBudsBlack);
            ivBudsBlack.setImageResource(R.drawable.buds_black_color_unselected);
            ImageView ivBudsWhite = budsContainer.findViewById(R.id.ivBudsWhite);
            ivBudsWhite.setImageResource(R.drawable.buds_color_white_unselected);
            ImageView ivBudsRed = budsContainer.findViewById(R.id.ivBudsRed);
            ivBudsRed.setImageResource(R.drawable.buds_red_color_unselected);
            ImageView ivBudsGray = budsContainer.findViewById(R.id.ivBudsGray);
            ivBudsGray.setImageResource(R.drawable.buds_gray_color_unselected);
            activity.setSelectedColorImage(budsContainer, color);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    /**
     * Returns the container stored by onCreate for the given type, throwing
     * UninitializedPropertyAccessException if that field is still null. The final throw is reached
     * only for a type outside the three cases.
     */
    public final View getBudsContainer(DeviceType deviceType) {
        View container;
        switch (deviceType) {
            case BUDS_PRO: {
                container = this.budsProColorContainer;
                if (container != null) {
                    return container;
                }
                Intrinsics.throwUninitializedPropertyAccessException("budsProColorContainer");
                throw null;
            }
            case BUDS_3: {
                container = this.buds3ColorContainer;
                if (container != null) {
                    return container;
                }
                Intrinsics.throwUninitializedPropertyAccessException("buds3ColorContainer");
                throw null;
            }
            case BUDS_3I: {
                container = this.buds3iColorContainer;
                if (container != null) {
                    return container;
                }
                Intrinsics.throwUninitializedPropertyAccessException("buds3iColorContainer");
                throw null;
            }
        }
        throw new NoWhenBranchMatchedException();
    }

    // Looks a view up once and caches it by id
    public View findCachedView(int id) {
        // Created lazily so the map exists only after the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A missing view is stored as null, which reads back as null, so an id with no view is
        // looked up again on every call. The cache is never cleared during the activity's life.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Non-null access to viewModel for the observer setup in onCreate, throwing
     * UninitializedPropertyAccessException before it is set.
     */
    public static final BudsConfigViewModel requireViewModel(SelectBudsActivity selectBudsActivity) {
        BudsConfigViewModel budsConfigViewModel = selectBudsActivity.viewModel;
        if (budsConfigViewModel != null) {
            return budsConfigViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    // Hides the color title when every buds color container is gone
    public static final void updateColorTitleVisibility(SelectBudsActivity activity) {
        View titleView;
        // A container that is only INVISIBLE still counts as shown. The fields are read without
        // null checks, so calling this before onCreate sets them throws NullPointerException.
        if (activity.buds3ColorContainer.getVisibility() == View.GONE && activity.buds3iColorContainer.getVisibility() == View.GONE && activity.budsProColorContainer.getVisibility() == View.GONE) {
            // The title is looked up through the same cache as the other views, so it is fetched
            // from the layout once.
            titleView = activity.findCachedView(ViewIds.tvSelectColorTitle);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "tvSelectColorTitle");
            titleView.setVisibility(View.GONE);
        } else {
            // Any container not GONE, even one that is INVISIBLE, brings the title back.
            titleView = activity.findCachedView(ViewIds.tvSelectColorTitle);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "tvSelectColorTitle");
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
