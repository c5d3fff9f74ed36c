/*
 * Static helpers that build strings for display and debug logging, plus two Android view
 * conveniences. Most join their arguments with + or a StringBuilder. Several append into a builder
 * the caller supplies, so that builder still holds the added text after the call. newBuilder is
 * the start of the toString chains in the charge-state classes.
 */
package app.ui;

import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavio.pro.freebudsassistent.presentation.infoPopUp.BudsInfoActivity;

import org.xmlpull.v1.XmlPullParser;

public class UiUtils {

    /**
     * Linear remap: v 5, min 2, scale 10 and shift 1 give (5 - 2) * 10 + 1 = 31.
     */
    public static float scaleAndShift(float v, float min, float scale, float shift) {
        return ((v - min) * scale + shift);
    }

    /**
     * Appends the view's toString form, so the returned text depends on how RecyclerView describes
     * itself.
     */
    public static String appendViewText(RecyclerView rView, StringBuilder builder){
        builder.append(rView);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String prefix) {
        return  new StringBuilder().append(prefix);
    }

    public static void setDrawableFromResource(BudsInfoActivity activity, int resId, ImageView imageView) {
        // Resolves the drawable through the activity's Resources using the single-argument
        // getDrawable, which takes no theme.
        imageView.setImageDrawable(activity.getResources().getDrawable(resId));
    }

    /**
     * The whole builder content, including anything there before the call, is logged at debug
     * level under tag.
     */
    public static void logFragment(StringBuilder builder, Fragment fragment, String tag) {
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    /**
     * Under Java string rules, a null fragment or string becomes "null" in the result.
     */
    public static String concatFragment(String fr, Fragment foundFragmentById, String fileName) {
        return fr + foundFragmentById + fileName;
    }

    public static String concatThree(String file, String path, String name) {
        return file + path + name;
    }

    public static String concatTwo(String s1, String s2) {
        return s1 + s2;
    }

    /**
     * Mutates builder, so the result also holds whatever builder contained before the call.
     */
    public static String appendThreeStrings(StringBuilder builder, String first, String second, String suffix) {
        builder.append(first);
        builder.append(second);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * As with appendThreeStrings, sb keeps the appended text, and the result includes its earlier
     * content.
     */
    public static String appendTwoStrings(StringBuilder sb, String s1, String s2) {
        sb.append(s1);
        sb.append(s2);
        return sb.toString();
    }

    /**
     * The parser's position description comes first and str follows, appended after the builder's
     * existing content.
     */
    public static String appendParserPosition(XmlPullParser xpp, StringBuilder stringBuilder, String str){
        stringBuilder.append(xpp.getPositionDescription());
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    /**
     * For example, "v" and 12 give "v12".
     */
    public static String concatWithInt(String str, int num) {
        return str + num;
    }

    /**
     * number is appended as decimal digits; on an empty builder, 3 and "x" give "3x".
     */
    public static String appendIntAndString(StringBuilder builder, int number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }
}
