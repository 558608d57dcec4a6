/*
 * A text editor that watches every edit and reports two kinds of cue to a MentionListener: a last
 * word starting with @, and a last word that follows one of a list of trigger words. The
 * TextWatcher attached in init hands the full text to doProcess on each change. doProcess splits
 * the text into words and fires the matching callbacks, and an empty text or one ending in a space
 * triggers onClear. doProcess calls the listener directly, so one must be set through
 * addMentionListener before the text changes.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ATEditor extends AppCompatEditText{

    /**
     * Trigger words compared with the word before the last one; only that word is lowercased, so
     * entries need to be lowercase to match.
     */
    private ArrayList<String> keywords = new ArrayList<>();
    private MentionListener mentionListener;
    private static final  String TAG = ATEditor.class.getSimpleName();


    //    Constructor with the given context and attribute set
    public ATEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Field initialisers run before the constructor body, so the watcher already exists when
        // it is attached here.
        addTextChangedListener(textWatcher);

        keywords.add("at");
        keywords.add("with");
        keywords.add("drinking");
        keywords.add("in");
        keywords.add("to");
        keywords.add("drink");
        keywords.add("trying");
        keywords.add("try");
    }

    /**
     * Adds a {@link MentionListener} to this EditText.
     *
     * @param listener the new given MentionListener
     */
    public void addMentionListener(MentionListener listener) {
        this.mentionListener = listener;
    }

    /**
     * Duplicates are allowed, and a keyword containing capitals can never match because the word
     * it is compared with is lowercased.
     */
    public void addKeyword(String keyword){
        keywords.add(keyword);
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        private int MensionPositionInText;
        private int currentMentionPosition = -1;
        private int intCount = 0;
        private int initialStringLength = 0;
        private String strText = "";
        private String currentKeyWord = "";


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String string = s.toString();
            doProcess(string);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }


        /**
         * this method looks for match patter in given String
         *
         * @param pattern prefix of the pattern to look for
         * @param input given input from the ATEditor
         * @return if match found, the last matched string will return otherwise empty string
         */
        private String findMatch(String pattern, String input) {
            String output = "";
            String word = pattern + "[a-zA-Z0-9_]+";
            Pattern regex = Pattern.compile(word);
            Matcher regexMatcher = regex.matcher(input);
            while (regexMatcher.find()) {
                output = regexMatcher.group(0);
            }

            return output;

        }


    };

    private void doProcess(String sentence){

        if (sentence.equals("")){
            mentionListener.onClear();
        }
        // Both checks can fire for the same text; a trailing space means the last word has been
        // finished.
        if (sentence.endsWith(" ")){
            mentionListener.onClear();
        }

        String startingChar = "";
        // split drops trailing empty strings, so for "hi " the last element is still "hi"; leading
        // whitespace yields an empty first element instead.
        String[] wordArray = sentence.split("\\s+");
        String currentWord = "";
        int wordCount = wordArray.length;

        // An empty text splits into one empty word, so charAt(0) throws and the exception is
        // swallowed, leaving startingChar empty and no mention reported.
        try {
            currentWord = wordArray[wordArray.length - 1];
            startingChar = String.valueOf(currentWord.charAt(0));
        } catch (Exception e) {
            // do nothing
        }

        if (startingChar.equals("@")){
            // Removes every @ in the word, not only the first, so "@a@b" is reported as "ab".
            currentWord = currentWord.replace("@","");
            mentionListener.onMentionFound(currentWord);
        }

        if (wordCount>1){
            String currentkey = wordArray[wordArray.length-2].toLowerCase();
            // The length test needs at least four characters after the trigger word, so "at bar"
            // is ignored while "at cafe" is reported.
            if (keywords.contains(currentkey) && currentWord.length()>3){
                mentionListener.onKeyWord(currentkey, currentWord);
            }
        }
    }

    private void resolveMention(String wordMatched, int mentionPosition){
        String mentionedText = wordMatched.substring(1);
        mentionListener.onMentionFound(mentionedText);
    }
}
