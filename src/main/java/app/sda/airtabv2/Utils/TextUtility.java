/*
 * Small string helpers plus a bold-tag renderer. parseTags pulls the text inside each <b>…</b>
 * pair into JSON objects. fromHtml strips every tag and marks those texts in the stripped string
 * with clickable spans drawn in the bold font from CoreFonts.
 */
package app.sda.airtabv2.Utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextUtility {
    /**
     * Upper-cases only the first character, so new york becomes New york; an empty string gives an
     * empty string.
     */
    public static String capitalize(String str) {
        return !str.isEmpty() ? str.substring(0, 1).toUpperCase() + str.substring(1) : "";
    }

    /**
     * Returns a space for an empty string.
     */
    public static char firstOccurence(String str) {
        return !str.isEmpty() ? str.charAt(0) : ' ';
    }

    public static SpannableString fromHtml(String string) {
        JSONArray tags = parseTags(string);

        String replacedString = string.replaceAll("\\<.*?>", "");
        SpannableString spannableString = new SpannableString(replacedString);

        for (int i = 0; i < tags.length(); i++) {

            try {
                JSONObject tag = tags.getJSONObject(i);

                String value = tag.getString("value").replaceAll("\\<.*?>", "");
                // indexOf finds the first match, so repeated values all land on the same place.
                // Example: Hi <b>Bob</b> and <b>Bob</b> strips to Hi Bob and Bob, and both tags
                // mark index 3 to 6.
                int startIndex = replacedString.indexOf(value);
                int endIndex = startIndex + value.length();

                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    private TextPaint textpaint;


                    @Override
                    public void updateDrawState(TextPaint ds) {
                        Typeface helveticaNeue = CoreFonts.getInstance().getFont(Typeface.BOLD);

                        ds.setTypeface(helveticaNeue);
                    }

                    @Override
                    public void onClick(View view) {
                        Log.i("Spanned", "Clicked");
                    }
                };
                // EXCLUSIVE_INCLUSIVE lets text inserted right at the end of the span join it; a
                // click only logs.
                spannableString.setSpan(clickableSpan, startIndex, endIndex, spannableString.SPAN_EXCLUSIVE_INCLUSIVE);

                String boldText = "<b>" + tag + "</b>";


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return spannableString;
    }

    public static JSONArray parseTags(String string) {

        // The lazy group stops at the nearest </b> and needs at least one character, and . does
        // not match line breaks. So an empty pair, or one spanning lines, is skipped.
        Pattern pattern = Pattern.compile("<b>(.+?)</b>");
        Matcher matcher = pattern.matcher(string);

        List<String> tagValues = new ArrayList<String>();
        JSONArray tags = new JSONArray();

        while (matcher.find()) {
            tagValues.add(matcher.group(1));


            try {
                JSONObject tag = new JSONObject();
                tag.put("value", matcher.group(1));
                tag.put("type", "<b>");

                tags.put(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return tags;
    }
}
