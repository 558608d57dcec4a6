/*
 * Builds a single line of text, "<first> follows <last>", in which both names are colored and
 * clickable and each click shows a toast.
 */
package app.sda.airtabv2.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.sda.airtabv2.R;

public class DummyClickableView extends BaseActivity {

    TextView dummytext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clickabletext);

        dummytext = (TextView) findViewById(R.id.dummytext);

        String abcd = "Jane Doe John Roe";
        // Splitting on runs of whitespace must give at least four tokens, otherwise the indexing
        // below throws.
        String[] splited = abcd.split("\\s+");
        String split_one = splited[0];
        String split_second = splited[1];
        String split_three = splited[2];
        String split_four = splited[3];

        // Token pairs are joined with no space between them; four-letter and three-letter tokens
        // give a firstName of length 7.
        String firstName = split_one + split_second;
        String lastName = split_three + split_four;

        SpannableString text = new SpannableString(firstName + " follows " + lastName);

        int firstIndex = 0;
        int lastIndex = firstName.length();

        // The start of the last name is counted back from the end of the text; with 7-character
        // names the text is 7 + 9 + 7 = 23 long, so fol is 16.
        int fol = text.length() - lastName.length();
        int lol = text.length();

        // Span ends are exclusive, so the red span covers indexes 0 to 6 of a 7-character first
        // name.
        text.setSpan(new ForegroundColorSpan(Color.RED), firstIndex, lastIndex, 0);
        text.setSpan(new ForegroundColorSpan(Color.GREEN), fol, lol, 0);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(),"dolor",Toast.LENGTH_LONG).show();
            }
        };

        text.setSpan(clickableSpan,0, firstName.length(),0);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(),"dolor",Toast.LENGTH_LONG).show();
            }
        }, fol, lol, 0);

        // Without LinkMovementMethod, the TextView does not pass taps to its ClickableSpans.
        dummytext.setMovementMethod(LinkMovementMethod.getInstance());
        dummytext.setText(text, TextView.BufferType.SPANNABLE);

    }
}
