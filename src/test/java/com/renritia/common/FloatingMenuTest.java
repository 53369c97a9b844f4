/*
 * Checks the floating menu, which MoreGameView puts in a window, and the magnet button used on one
 * channel. The tests click its entries, read dialogs through Robolectric shadows and feed touch
 * events to move it. The menu view is read through GameTest.menu, which is null while the menu is
 * detached.
 */
package com.renritia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritia.common.commonlib.R;
import com.renritia.common.floating.FloatingMagnetView;
import com.renritia.common.floating.MoreGameView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class FloatingMenuTest extends GameTest {

    /**
     * Gives the drawable resource the image was created from, so icons can be compared by resource
     * id.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        // Events are made with zero times and no meta state; only action and position matter to
        // these tests.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void resumeAttachesTheMenuAndRemoveOrDestroyTakesItOff() throws Exception {
        startGame(gameInfo());
        View shown = menu();
        assertTrue(shown.isAttachedToWindow());
        // remove detaches the view at once; resume attaches a new one, and destroy leaves the menu
        // field null.
        MoreGameView.get().remove();
        idle();
        assertFalse(shown.isAttachedToWindow());
        controller.pause().resume();
        idle();
        assertTrue(menu().isAttachedToWindow());
        controller.pause().stop().destroy();
        assertNull(menu());
    }

    @Test
    public void onVivoTheMenuOpensShownAndTheIconTogglesIt() throws Exception {
        startGame(gameInfo());
        ImageView openClose = menu().findViewById(R.id.open_close);
        View policy = menu().findViewById(R.id.pravite_policy);
        // On the default channel the menu starts open, with its entries shown and the close icon
        // on the toggle.
        assertEquals(View.VISIBLE, policy.getVisibility());
        assertEquals(R.drawable.close, icon(openClose));

        openClose.performClick();
        // One click on the toggle hides the entries and switches to the open icon; a second click
        // shows them again.
        assertEquals(View.GONE, policy.getVisibility());
        assertEquals(View.GONE, menu().findViewById(R.id.moregame).getVisibility());
        assertEquals(R.drawable.open, icon(openClose));
        openClose.performClick();
        assertEquals(View.VISIBLE, menu().findViewById(R.id.moregame).getVisibility());
    }

    @Test
    public void policyOpensThePrivacyPolicyAndMoreGamesTheRateForm() throws Exception {
        // Set before the start, this flag makes the more-games entry open the rate form instead.
        RwAdConstant.bNeedChangeMoreToRate = true;
        startGame(gameInfo());
        menu().findViewById(R.id.pravite_policy).performClick();
        assertEquals(app.getString(R.string.privacy_policy), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        menu().findViewById(R.id.moregame).performClick();
        assertEquals("给我们评价", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void onOppoTheThirdEntryOpensOtherGames() throws Exception {
        setChannel("oppo");
        startGame(gameInfo());
        // This id holds a different entry on each channel; here it shows other games.
        TextView other = menu().findViewById(R.id.gexinghua);
        assertEquals("其他\n游戏", other.getText().toString());
        other.performClick();
        assertEquals("更多精彩游戏", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void onXiaomiThePersonalisedAdEntryFlipsTheChoice() throws Exception {
        setChannel("xiaomi");
        startGame(gameInfo());
        // The toggle is clicked first, then the entry is checked to be visible.
        menu().findViewById(R.id.open_close).performClick();
        TextView personalised = menu().findViewById(R.id.gexinghua);
        assertEquals(View.VISIBLE, personalised.getVisibility());
        personalised.performClick();
        // The choice is kept in the PersonalizedAd preferences, where a missing value counts as
        // enabled; one click turns it off.
        assertFalse(app.getSharedPreferences("PersonalizedAd", Context.MODE_PRIVATE).getBoolean("PersonalizedAdEnabled", true));
        assertEquals("开启个性\n化广告", personalised.getText().toString());
        List<ShadowLog.LogItem> adSdk = ShadowLog.getLogsForTag("GMMediationAdSdk");
        // The newest line under the ad SDK's tag shows the limit being applied.
        assertEquals("limitPersonalAds=true", adSdk.get(adSdk.size() - 1).msg);
        // A second click turns personalised ads back on.
        personalised.performClick();
        assertTrue(app.getSharedPreferences("PersonalizedAd", Context.MODE_PRIVATE).getBoolean("PersonalizedAdEnabled", false));
    }

    @Test
    public void draggingTheIconMovesTheMenu() throws Exception {
        startGame(gameInfo());
        int x = MoreGameView.get().getLayoutParams().x;
        int y = MoreGameView.get().getLayoutParams().y;
        View openClose = menu().findViewById(R.id.open_close);
        touch(openClose, MotionEvent.ACTION_DOWN, 10, 10);
        touch(openClose, MotionEvent.ACTION_MOVE, 40, -20);
        // Down at (10, 10) then move to (40, -20) is a shift of +30 in x and -30 in y, applied
        // directly to the window's layout position.
        assertEquals(x + 30, MoreGameView.get().getLayoutParams().x);
        assertEquals(y - 30, MoreGameView.get().getLayoutParams().y);
    }

    @Test
    public void onMmyTheMagnetButtonOpensThePolicyAndSettlesAtAnEdge() throws Exception {
        setChannel("mmy");
        Activity main = startGame(gameInfo());
        ViewGroup content = main.findViewById(android.R.id.content);
        // The magnet button is the last child added to the content view.
        FloatingMagnetView magnet = (FloatingMagnetView) content.getChildAt(content.getChildCount() - 1);
        // Gives the button a 50 by 50 size so touches at (5, 5) land inside it.
        magnet.layout(0, 0, 50, 50);
        touch(magnet, MotionEvent.ACTION_DOWN, 5, 5);
        // A down and up at the same point count as a tap, which opens the privacy policy.
        touch(magnet, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(app.getString(R.string.privacy_policy), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        touch(magnet, MotionEvent.ACTION_DOWN, 5, 5);
        touch(magnet, MotionEvent.ACTION_MOVE, content.getWidth() - 100, 205);
        // Pressed at (5, 5) and moved to y 205, the button's top follows the finger: 205 - 5 =
        // 200.
        assertEquals(200f, magnet.getY(), 0.1);
        touch(magnet, MotionEvent.ACTION_UP, content.getWidth() - 100, 205);
        // On release the button moves to the right edge, its x being content width minus its own
        // width.
        assertEquals(content.getWidth() - magnet.getWidth(), magnet.getX(), 0.1);
        // A zero content width would make the edge check meaningless, so it is asserted to be
        // non-zero.
        assertNotEquals(0, content.getWidth());

        controller.pause().stop().destroy();
        // Destroying the activity takes the magnet button off the content view.
        assertNull(magnet.getParent());
    }
}
