/*
 * Keeps a back stack of page numbers in one static list shared by all callers. push appends, pop
 * takes the newest entry, and clear and isEmpty act on that same list.
 */
package app.sda.airtabv2.Utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class History {

    public static History history = new History();
    private static List<Integer> historyStack = new ArrayList<Integer>();

    private History() {

    }

    public static History getInstance() {
        Log.d("AirLog", historyStack.toString());
        return history;
    }

    public static void push(int pageNumber) {
        Log.d("AirLog", "pushed " + pageNumber);
        historyStack.add(pageNumber);
    }

    /**
     * Removes and returns the newest page, or -1 when the stack is empty. Example: after push(2)
     * and push(5), pop gives 5, then 2, then -1.
     */
    public static int pop() {
        int i;
        if (historyStack.size() > 0) {
            i = historyStack.get(historyStack.size() - 1);
            historyStack.remove(historyStack.size() - 1);
        } else {
            i = -1;
        }
        return i;
    }

    public void clear() {
        historyStack.clear();
    }

    public boolean isEmpty() {
        return historyStack.isEmpty();
    }
}
