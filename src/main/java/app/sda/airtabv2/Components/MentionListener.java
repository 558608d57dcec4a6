/*
 * Callback for three events: a keyword with its position text, a mention word found, and a clear.
 */
package app.sda.airtabv2.Components;

public interface MentionListener {

    void onKeyWord(String text, String postion);

    void onMentionFound(String word);

    void onClear();
}
