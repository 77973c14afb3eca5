/*
 * Shows a puzzle's words sorted by length, then alphabetically, one row per word, with a per-word
 * flag that turns strikethrough on or off. Callers change the flags through setWordState and
 * resetMarks. getView reads the flags together with highlightMarker, the screen orientation and
 * the screen diagonal to pick each row's style and size.
 */
package com.ixvenor.grid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvenor.R;
import com.ixvenor.ScreenSize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

//---------------------------------------------------------------------------
//
//                        ARRAY ADAPTER
//
//---------------------------------------------------------------------------

public class WordListAdapter extends BaseAdapter
{
    private String[] words;
    /**
     * Parallel to words; false draws the word struck through in pale yellow, true draws it plain.
     */
    private boolean[] wordFound;
    private Context context;
    /**
     * A word equal to this string is drawn bold; it starts as "*" and resetMarks clears it to
     * empty.
     */
    private String highlightMarker = "*";

    @SuppressLint("UseSparseArrays")
    public WordListAdapter(Context context, String[] puzzleWords,
                           int wordfoundColor, int wordnotfoundColor, int color) {

        this.context = context;
        int dim = puzzleWords.length;

        // Initializations
        words = new String[dim];
        wordFound = new boolean[dim];

        Vector<String[]> resultWords = new Vector<String[]>();  // vettore di parole
        String tmpWord, singleWord;
        Map<Integer, Vector<String>> wordMap = new HashMap<Integer, Vector<String>>();
        Vector<String> tmpVec;

        // Words are stored in a map, grouped by their length
        for (int i=0; i<dim; i++){
            try {
                tmpWord = puzzleWords[i];

                // A null entry throws here and is left out, so the final arrays can be shorter
                // than puzzleWords.
                int wordLength = (tmpWord.length());
                wordFound[i] = true;

                if ((tmpVec=wordMap.get(wordLength)) == null) {
                    // Create a new vector for this map
                    tmpVec = new Vector<String>();
                    tmpVec.add(puzzleWords[i]);
                    wordMap.put(wordLength, tmpVec);
                }
                // Vector already exists
                else {
                    tmpVec.add(puzzleWords[i]);
                    wordMap.put(wordLength, tmpVec);
                }
            }
            catch (Exception e){ e.printStackTrace(); }
        }

        // Words are put in the result vector
        TreeSet<Integer> keys = new TreeSet<Integer>(wordMap.keySet()); // Sorted keys
        // Lengths come out in ascending order, and each group is sorted in natural String order,
        // which is case-sensitive. For example, dog, ant, horse, cat becomes ant, cat, dog, horse.
        for (Integer k : keys) {
            tmpVec = wordMap.get(k);

            // Sorting for their alphabetical order
            Collections.sort(tmpVec);
            Iterator<String> it = tmpVec.iterator();
            while (it.hasNext()) {
                // Each entry starts marked as true
                String[] tmpWordItem = new String[2];
                singleWord = it.next();
                tmpWordItem[0] = singleWord;
                // Each entry is marked "true", so every word starts without strikethrough.
                tmpWordItem[1] = "true";
                resultWords.add(tmpWordItem);
            }
        }

        // Vectors are stored in the final arrays containing the words and their status
        words = new String[resultWords.size()];
        wordFound = new boolean[resultWords.size()];
        int i = 0;
        for (String[] entry : resultWords) {
            if (entry[1].equals("true")) {
                wordFound[i] = true;
            }
            words[i] = entry[0];
            i++;
        }
    }

    /**
     * Only the first character is uppercased; an empty string is returned as is.
     */
    private String capitalize(String line) {
        if (line.length() == 0) return line;
        return line.substring(0, 1).toUpperCase() + line.substring(1);
    }

    // Reset selection marks
    public void resetMarks() {

        int dim = words.length;
        // After clearing, only an empty word could match the marker, so no row is drawn bold.
        highlightMarker="";

        for (int i = 0; i < dim; i++) {
            try {
                wordFound[i] = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The match ignores case, only the first matching word changes, and an unknown word changes
     * nothing.
     */
    public void setWordState(String word, boolean found) {
        int i = 0;
        while (i<words.length) {
            if (words[i].toLowerCase().equals(word.toLowerCase())) {
                wordFound[i] = found;
                break;
            }
            i++;
        }
    }

    @Override
    public int getCount() {
        return words.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // A fresh row is inflated per call, so paint flags, typeface and color need no clearing
        // from an earlier word.
        View listView = inflater.inflate(R.layout.simple_row, null);

        TextView textView = listView.findViewById(R.id.rowTextView);
        String word = words[position];

        textView.setText(capitalize(word));
        textView.setTypeface(null, Typeface.NORMAL);

        if (wordFound[position] == false) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            try {
                if (word != null) {
                    if (word.equals(highlightMarker))
                        textView.setTypeface(null, Typeface.BOLD);
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }

        int screenDiagonal = ScreenSize.getScreenDiagonal(context);

        // ... for the portrait
        if (parent.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait with a diagonal below 8 gets 18dip, 16dip for 8 to 11 characters, and 13dip
            // above 11.
            if (screenDiagonal < 8) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

                if (word.length() >= 8) {
                    // Longer words get a smaller size
                    if (word.length() > 11) textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    else textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
            else {
                // Larger portrait screens use the Large appearance, dropping to Medium from 9
                // characters.
                textView.setTextAppearance(parent.getContext(), android.R.style.TextAppearance_Large);

                if (word.length() >= 9) {
                    textView.setTextAppearance(parent.getContext(), android.R.style.TextAppearance_Medium);
                }
            }
            // End of the portrait section
        }
        else {
            // Landscape rows use the Medium appearance at every length.
            textView.setTextAppearance(parent.getContext(),android.R.style.TextAppearance_Medium);
            if (word.length() >= 8) textView.setTextAppearance(parent.getContext(),android.R.style.TextAppearance_Medium);
        }

        // Letter caption
        if (word.contains(parent.getResources().getString(R.string.letter_caption))) {
            // This uses a threshold of 7 rather than the 8 above, so a diagonal of 7 gets the
            // Medium appearance for the caption row.
            if (screenDiagonal >= 7) {
                textView.setTextAppearance(parent.getContext(), android.R.style.TextAppearance_Medium);
            }
            else {textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);}
            textView.setTypeface(null,Typeface.BOLD);
            textView.setTextColor(Color.BLUE);
            textView.setFocusable(false);
        }

        // This runs last, so a struck-through word is pale yellow even when it is the caption.
        if (!wordFound[position]) {
            textView.setTextColor(Color.parseColor("#FFEE99"));
        }

        return listView;
    }
}
