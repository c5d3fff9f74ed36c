/*
 * Updates the popup's title, note banner and three product images from each new BudsStatus; a null
 * status changes nothing. The title is chosen by type ordinal, the note container is shown for two
 * of the types, and the images are chosen from type and color together. Unsupported color
 * combinations return early after the title and note are set, so the previous images stay.
 */
package app.ui.infopopup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavio.pro.freebudsassistent.R;
import com.torlavio.pro.freebudsassistent.presentation.infoPopUp.BudsInfoActivity;

import app.ViewIds;
import app.device.status.BudsStatus;
import app.ui.UiUtils;
import androidx.lifecycle.Observer;

public final class BudsTypeImageObserver<T> implements Observer {

    public final BudsInfoActivity activity;

    @Override
    public final void onChanged(Object t) {
        BudsStatus budsDevice = (BudsStatus) t;
        // The value must be a BudsStatus or null; another type fails the cast above.
        if (budsDevice != null) {
            TextView tv = (TextView) this.activity.findCachedView(ViewIds.textTitle);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(tv, "textTitle");
            // Type ordinals: 0 = Buds 3i, 1 = Buds 3, 2 = Buds Pro.
            switch (budsDevice.getType().ordinal()) {
                case 0: {
                    tv.setText(this.activity.getString(R.string.buds_3i_name));
                    break;
                }
                case 1: {
                    tv.setText(this.activity.getString(R.string.buds_3_name));
                    break;
                }
                case 2: {
                    tv.setText(this.activity.getString(R.string.buds_pro_name));
                    break;
                }
                // A type ordinal outside 0 to 2 throws here, before the note or images are
                // touched.
                default: {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
            }
            // Only BUDS_3I and BUDS_PRO reveal the note container, and nothing here hides it, so
            // once shown it stays visible for later values of any type.
            switch (budsDevice.getType()) {
                case BUDS_3I:
                case BUDS_PRO: {
                    View container = this.activity.findCachedView(ViewIds.topNoteContainer);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(container, "topNoteContainer");
                    container.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    break;
                }
            }
            // Color ordinals: 0 = white, 1 = black, 2 = red, 3 = gray; other combinations keep the current images.
            int leftImage;
            int rightImage;
            int caseImage;
            switch (budsDevice.getType().ordinal()) {
                case 0: {
                    int color = budsDevice.getColor().ordinal();
                    if (color == 0) {
                        leftImage = R.drawable.buds_3i_left_white;
                        rightImage = R.drawable.buds_3i_right_white;
                        caseImage = R.drawable.buds_3i_case_white;
                    } else if (color == 1) {
                        leftImage = R.drawable.buds_3i_left_black;
                        rightImage = R.drawable.buds_3i_right_black;
                        caseImage = R.drawable.buds_3i_case_black;
                    } else {
                        // Returning leaves all three images unchanged, so the left, right and case
                        // pictures are either all replaced or none are.
                        return;
                    }
                    break;
                }
                case 1: {
                    int color = budsDevice.getColor().ordinal();
                    if (color == 0) {
                        leftImage = R.drawable.buds_3_left_white;
                        rightImage = R.drawable.buds_3_right_white;
                        caseImage = R.drawable.buds_3_case_white;
                    } else if (color == 1) {
                        leftImage = R.drawable.buds_3_left_black;
                        rightImage = R.drawable.bud_right_black;
                        caseImage = R.drawable.buds_3_case_black;
                    } else if (color == 2) {
                        // Only this type accepts color ordinal 2; for example type ordinal 1 with
                        // color ordinal 2 selects the buds_3 red set.
                        leftImage = R.drawable.buds_3_red_left;
                        rightImage = R.drawable.buds_3_right_red;
                        caseImage = R.drawable.buds_3_case_red;
                    } else {
                        return;
                    }
                    break;
                }
                case 2: {
                    int color = budsDevice.getColor().ordinal();
                    if (color == 0) {
                        leftImage = R.drawable.pro_left_white;
                        rightImage = R.drawable.pro_right_white;
                        caseImage = R.drawable.pro_case_white;
                    } else if (color == 1) {
                        leftImage = R.drawable.pro_left_black;
                        rightImage = R.drawable.pro_right_black;
                        caseImage = R.drawable.pro_case_black;
                    } else if (color == 3) {
                        // This type skips color ordinal 2, so type ordinal 2 with color ordinal 2
                        // returns with the title already set from buds_pro_name and the images
                        // untouched.
                        leftImage = R.drawable.pro_left_gray;
                        rightImage = R.drawable.pro_right_gray;
                        caseImage = R.drawable.pro_case_gray;
                    } else {
                        return;
                    }
                    break;
                }
                default: {
                    return;
                }
            }
            // Left and right go through UiUtils.setDrawableFromResource, while the case drawable is
            // loaded directly from resources. All three ids come from the same branch.
            UiUtils.setDrawableFromResource(this.activity, leftImage, (ImageView) this.activity.findCachedView(ViewIds.imageLeft));
            UiUtils.setDrawableFromResource(this.activity, rightImage, (ImageView) this.activity.findCachedView(ViewIds.imageRight));
            ImageView caseView = (ImageView) this.activity.findCachedView(ViewIds.imageCase);
            caseView.setImageDrawable(this.activity.getResources().getDrawable(caseImage));
        }
    }

    public BudsTypeImageObserver(BudsInfoActivity activity) {
        this.activity = activity;
    }
}
