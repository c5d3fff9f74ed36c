/*
 * Opens the buds-selection screen under Robolectric and checks it against the config repository
 * taken from the shared holder. Ticking a model's checkbox or tapping its state row toggles that
 * model's stored enabled flag and its colour container; the colour title hides only when all three
 * models are off. Tapping a swatch stores the colour without changing the flag, and swatch reads
 * back the drawable resource each image was set from, which tells selected swatches from
 * unselected ones.
 */
package com.torlavio.pro.freebudsassistent;

import static com.torlavio.pro.freebudsassistent.JobTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.torlavio.pro.freebudsassistent.data.budsConfig.BudsConfigImpl;
import com.torlavio.pro.freebudsassistent.presentation.selectBuds.SelectBudsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ViewIds;
import app.data.repository.BudsConfigRepository;
import app.device.DeviceColor;
import app.device.DeviceType;
import app.device.status.BudsStatus;
import app.di.BudsConfigStoreHolder;

/** The buds-selection screen: enabled flags, colour containers and swatches. */
@RunWith(RobolectricTestRunner.class)
public class SelectBudsJobsTest {

    @Rule
    public final TestRule freshState = JobTestSupport.freshState();

    /**
     * The freshState rule nulls this holder, so each test gets a newly built repository instance.
     */
    private static BudsConfigRepository repo() {
        return BudsConfigStoreHolder.Companion.getInstance(app());
    }

    private static BudsStatus stored(DeviceType type) {
        return repo().getConfig(type);
    }

    private static SelectBudsActivity open() {
        return Robolectric.buildActivity(SelectBudsActivity.class).setup().get();
    }

    private static int swatch(View container, int id) {
        // getCreatedFromResId gives the drawable resource the image was inflated from, which is
        // compared against the selected and unselected drawables.
        return shadowOf(((ImageView) container.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void checkboxAndRowStoreTheModelsFlagAndShowOrHideItsColours() {
        SelectBudsActivity a = open();
        CheckBox pro = a.findViewById(ViewIds.cbProEnabled);
        View proColours = a.findViewById(ViewIds.llBudsProContainer);
        // With no stored config the Pro model starts enabled and its colours shown.
        assertTrue(pro.isChecked());
        assertEquals(View.VISIBLE, proColours.getVisibility());

        pro.performClick();
        assertFalse(stored(DeviceType.BUDS_PRO).isEnabled());
        assertEquals(View.GONE, proColours.getVisibility());

        // Tapping the state row toggles the flag just as the checkbox does, bringing it back to
        // enabled.
        a.findViewById(ViewIds.llBudsProStateContainer).performClick();
        assertTrue(pro.isChecked());
        assertTrue(stored(DeviceType.BUDS_PRO).isEnabled());
        assertEquals(View.VISIBLE, proColours.getVisibility());
    }

    @Test
    public void colourTitleHidesOnlyWhenAllThreeModelsAreHidden() {
        SelectBudsActivity a = open();
        View title = a.findViewById(ViewIds.tvSelectColorTitle);

        // Hiding Buds 3 and Buds 3i leaves the title visible; only hiding Pro as well hides it.
        a.findViewById(ViewIds.llBuds3StateContainer).performClick();
        a.findViewById(ViewIds.llBuds3iStateContainer).performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
        a.findViewById(ViewIds.llBudsProStateContainer).performClick();
        assertEquals(View.GONE, title.getVisibility());

        // Re-enabling one model through its checkbox brings back both the title and that model's
        // container.
        a.findViewById(ViewIds.cb3iEnabled).performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.llBuds3iContainer).getVisibility());
    }

    @Test
    public void colourTapStoresTheColourKeepsTheFlagAndSelectsThatSwatchAlone() {
        // The stored config is disabled with white, so the test can check that a colour tap keeps
        // enabled false.
        repo().saveConfig(new BudsConfigImpl(DeviceType.BUDS_3, DeviceColor.WHITE, false));
        SelectBudsActivity a = open();
        View buds3 = a.findViewById(ViewIds.llBuds3Container);
        assertEquals(R.drawable.buds_white_color_selected, swatch(buds3, R.id.ivBudsWhite));

        buds3.findViewById(R.id.ivBudsRed).performClick();

        assertEquals(DeviceColor.RED, stored(DeviceType.BUDS_3).getColor());
        assertFalse(stored(DeviceType.BUDS_3).isEnabled());
        assertEquals(R.drawable.buds_red_color_selected, swatch(buds3, R.id.ivBudsRed));
        assertEquals(R.drawable.buds_color_white_unselected, swatch(buds3, R.id.ivBudsWhite));
        assertEquals(R.drawable.buds_black_color_unselected, swatch(buds3, R.id.ivBudsBlack));
    }

    @Test
    public void storedChoicesShowWhenTheScreenOpens() {
        // Buds 3 is not stored, so it is expected to show checked as a new model does by default.
        repo().saveConfig(new BudsConfigImpl(DeviceType.BUDS_PRO, DeviceColor.GRAY, true));
        repo().saveConfig(new BudsConfigImpl(DeviceType.BUDS_3I, DeviceColor.BLACK, false));

        SelectBudsActivity a = open();

        assertTrue(((CheckBox) a.findViewById(ViewIds.cbProEnabled)).isChecked());
        assertTrue(((CheckBox) a.findViewById(ViewIds.cb3Enabled)).isChecked());
        assertFalse(((CheckBox) a.findViewById(ViewIds.cb3iEnabled)).isChecked());
        assertEquals(View.GONE, a.findViewById(ViewIds.llBuds3iContainer).getVisibility());
        View pro = a.findViewById(ViewIds.llBudsProContainer);
        assertEquals(R.drawable.buds_gray_color_selected, swatch(pro, R.id.ivBudsGray));
        assertEquals(R.drawable.buds_color_white_unselected, swatch(pro, R.id.ivBudsWhite));

        // With all three stored off the colour title is hidden too
        repo().saveConfig(new BudsConfigImpl(DeviceType.BUDS_PRO, DeviceColor.GRAY, false));
        repo().saveConfig(new BudsConfigImpl(DeviceType.BUDS_3, DeviceColor.WHITE, false));
        assertEquals(View.GONE, open().findViewById(ViewIds.tvSelectColorTitle).getVisibility());
    }

    @Test
    public void backArrowLeavesTheScreen() {
        SelectBudsActivity a = open();

        // The toolbar back arrow alone must finish the screen.
        a.findViewById(ViewIds.ivToolbarBack).performClick();

        assertTrue(a.isFinishing());
    }
}
