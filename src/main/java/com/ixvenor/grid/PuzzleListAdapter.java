/*
 * Builds a puzzle list from '*'-separated entries, optionally hiding those with status "2", and
 * stores the remaining fields in parallel arrays indexed by list position. Each row shows the
 * title, a status icon and a language flag taken from a title token or from the device language.
 * Rows with status "0" can get a pro-only or locked label, computed in getView from per-size
 * offsets, the number of watched videos and the count of hidden rows. The context and skippedCount
 * are static, so each new adapter replaces the values that every instance reads.
 */
package com.ixvenor.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.R;
import com.ixvenor.StatsPrefs;

import java.util.Locale;
import java.util.Vector;

//---------------------------------------------------------------------------
//
//                        ARRAY ADAPTER
//
//---------------------------------------------------------------------------

public class PuzzleListAdapter extends BaseAdapter {
    // Base list positions from which puzzles of each size get locked
    public static int offsetPro9 = 30;
    /**
     * Positions count rows of every size in the visible list, not only rows of the matching size.
     */
    public static int offsetPro11 = 10;
    public static int offsetPro13 = 5;
    public static int offsetPro15 = 1;
    /**
     * Rows added to the lock start for each watched video, and also the length of the blue
     * pro-only band.
     */
    public static int lockSpan = 3;
    /**
     * Set by every constructor and read by computeLockThreshold and by every instance's getView,
     * so the newest adapter's context is the one used.
     */
    private static Context appContext;
    /**
     * Entries hidden by the last construction; getView subtracts it from each lock start, moving
     * the labels up one position per hidden entry.
     */
    public static int skippedCount;

    /**
     * Read once when the class loads; a later locale change does not update it.
     */
    static String languageCode = Locale.getDefault().getLanguage();

    private int flagIcons[];
    private int statusIcons[];
    private String titles[];
    /**
     * Holds every input entry at its input index, hidden and malformed ones included, unlike the
     * other arrays, which follow visible positions.
     */
    private String rawRows[];
    private String sizeCodes[];
    private String puzzleIds[];
    private String statusCodes[];


    /**
     * Each entry is split on '*'. Field 0 becomes the puzzle id, field 2 the sizeCodes entry,
     * field 3 the title, and field 4 the statusCodes entry, which also picks the icon. An entry
     * with fewer than five fields throws inside the try and is left out of the list.
     */
    public PuzzleListAdapter(Context context,
                             String[] puzzlesStatuses,
                             boolean hideRead, String classification) {
        appContext = context;

        int count = puzzlesStatuses.length;
        int x = 0;

        int resIdN;

        Vector<Integer> imgIcons = new Vector<Integer>();
        Vector<Integer> flagIds = new Vector<Integer>();

        Vector<String> titlesStr = new Vector<String>();
        Vector<String> sizeStr = new Vector<String>();
        Vector<String> idsStr = new Vector<String>();
        Vector<String> statusStr = new Vector<String>();

        rawRows = new String[count];
        // Only status "2" entries dropped by hideRead are counted; malformed entries are not.
        skippedCount =0;
        
        //-------- VECTOR SCANNING --------
        for (int i = 0; i < count; i++) {
            try {
                rawRows[i] = puzzlesStatuses[i];
                // split takes a regular expression, and the class [*] matches a literal asterisk.
                String lines[] = rawRows[i].split("[*]");

                // Field 4 is read first, so a short entry throws before anything is added and the
                // lists stay the same length.
                String status = lines[4];

                if (status.equals("2") && hideRead) {
                    skippedCount++;
                }
                else {
                    String title = lines[3];

                    // Titles, IDs and statuses
                    titlesStr.add(x, lines[3]);
                    idsStr.add(x, lines[0]);
                    sizeStr.add(x, lines[2]);
                    statusStr.add(x, status);

                    // Status icon
                    if (status.equals("0")) {
                        resIdN = R.drawable.ic_action_get_app;
                    }
                    else if (status.equals("1")) {
                        resIdN = R.drawable.ic_editor_mode_edit;
                    }
                    // Completed
                    else {
                        resIdN = R.drawable.ic_action_done;
                    }
                    // Statuses "0" and "1" get their own icons; any other status, including "2"
                    // when not hidden, gets the done icon.
                    imgIcons.add(x, resIdN);

                    // Language flag
                    Integer resIdF;

                    // A title token wins over the device language. When several tokens appear, the
                    // first found in the order EN, ES, FR, IT, PT is used, and DE_ applies only
                    // when none of those appear.
                    if (title.contains("EN_") || title.contains("DE_") ||
                            title.contains("ES_") || title.contains("IT_") ||
                            title.contains("FR_") || title.contains("PT_")) {
                        if (title.contains("EN_")) { resIdF = R.drawable.en_flag_small_circ_1;}
                        else if (title.contains("ES_")) { resIdF = R.drawable.es_flag_small_circ_1;}
                        else if (title.contains("FR_")) { resIdF = R.drawable.fr_flag_small_circ_1;}
                        else if (title.contains("IT_")) { resIdF = R.drawable.it_flag_small_circ_1;}
                        else if (title.contains("PT_")) { resIdF = R.drawable.pt_flag_small;}
                        else {resIdF = R.drawable.de_flag_small;}
                    }
                    else {
                        // With no token, the flag follows the device language, and languages not
                        // listed get the blank image.
                        if (languageCode.equals("en")) {
                            resIdF = R.drawable.en_flag_small_circ_1;
                        }
                        else if (languageCode.equals("es")) {
                            resIdF = R.drawable.es_flag_small_circ_1;
                        }
                        else if (languageCode.equals("fr")) {
                            resIdF = R.drawable.fr_flag_small_circ_1;
                        }
                        else if (languageCode.equals("it")) {
                            resIdF = R.drawable.it_flag_small_circ_1;
                        }
                        else if (languageCode.equals("pt")) {
                            resIdF = R.drawable.pt_flag_small;
                        }
                        else if (languageCode.equals("de")) {
                            resIdF = R.drawable.de_flag_small;
                        }
                        else {resIdF = R.drawable.no_img;}
                    }

                    flagIds.add(x, resIdF);
                    // x always equals the current list size, so each add(x, ...) above appends.
                    x++;
                }
            }
            // In case of unforeseen situations (corrupt user data etc.) print error
            catch (Exception e) { e.printStackTrace(); }
        }

        //-------- CONVERSION FROM VECTOR TO ARRAY --------
        int size = imgIcons.size();

        titles = titlesStr.toArray(new String[titlesStr.size()]);
        sizeCodes = sizeStr.toArray(new String[sizeStr.size()]);
        puzzleIds = idsStr.toArray(new String[idsStr.size()]);
        statusCodes = statusStr.toArray(new String[statusStr.size()]);
        statusIcons = new int[size];
        flagIcons = new int[size];

        //-------- CONVERSION FROM INTEGER IDs TO INTEGER ARRAYS --------
        for (int i = 0; i < size; i++) {
            // All six lists grow together in the scan, so size also bounds the flag list.
            statusIcons[i] = imgIcons.get(i);
            try {
                flagIcons[i] = flagIds.get(i);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each watched video moves every lock start later by lockSpan rows; for example, 2 videos give
     * a threshold of 6.
     */
    public static long computeLockThreshold() {
        return StatsPrefs.getVideoWatchedCount(appContext) * lockSpan;
    }

    public String getPuzzleId(int pos)
    {
        return puzzleIds[pos];
    }

    public String getPuzzleStatus(int pos) { return statusCodes[pos]; }

    @Override
    public int getCount()
    {
        return statusIcons.length;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is ignored, so each row's color and
        // label start from the layout defaults.
        LayoutInflater inflater = ((Activity) appContext).getLayoutInflater();

        // Alternate row layouts for odd and even positions
        View listView = inflater.inflate((position % 2 == 0)? R.layout.puzzle_grid_odd :
                R.layout.puzzle_grid,null);

        //-------- TITLE --------
        TextView textView = listView.findViewById(R.id.puzzle_title);

        //-------- OTHER ELEMENTS --------
        ImageView imageView = listView.findViewById(R.id.puzzle_status_image);
        ImageView languageView = listView.findViewById(R.id.puzzle_type_image);

        // Language flag
        languageView.setImageResource(flagIcons[position]);

        textView.setText(titles[position].replace("\uE83A",""));
        imageView.setImageResource(statusIcons[position]);
        // The puzzle id rides on the status image's tag, so code holding that view can read it
        // back.
        imageView.setTag(puzzleIds[position]);

        String size = sizeCodes[position];
        long threshold = computeLockThreshold();

        // Locking applies only to rows whose field 4 is "0". The sizeCodes value then picks the
        // base offset, and at most one of the four blocks below can match a row.
        if (statusCodes[position].equals("0")) {
            // From offset + threshold - skippedCount, rows get the pro-only label in blue for
            // lockSpan rows, then the locked label in gray. With size "9", no videos and nothing
            // hidden, positions 30-32 are blue and 33 onward gray. With 2 videos and 4 hidden
            // rows, positions 32-34 are blue.
            if (position >= (offsetPro9 + threshold - skippedCount)    && size.equals("9" )) {
                if (position < (offsetPro9 + threshold - skippedCount + lockSpan)) {
                    textView.setTextColor(Color.BLUE);
                    textView.setText(String.format("%s%s", titles[position], appContext.getString(R.string.pro_only)));
                }
                else {
                    textView.setTextColor(Color.GRAY);
                    textView.setText(String.format("%s%s", titles[position], appContext.getString(R.string.bloccato)));
                }
            }
            // For size "11" with no videos and nothing hidden, positions 10 to 12 are blue and 13
            // onward gray.
            if (position >= (offsetPro11 + threshold - skippedCount)   && size.equals("11")) {
                if (position < (offsetPro11 + threshold - skippedCount + lockSpan)) {
                    textView.setTextColor(Color.BLUE);
                    textView.setText(String.format("%s%s", titles[position], appContext.getString(R.string.pro_only)));
                }
                else {
                    textView.setTextColor(Color.GRAY);
                    textView.setText(String.format("%s%s", titles[position], appContext.getString(R.string.bloccato)));
                }
            }
            // For size "13" under the same conditions, positions 5 to 7 are blue, then gray.
            if (position >= (offsetPro13 + threshold - skippedCount)   && size.equals("13")) {
                if (position < (offsetPro13 + threshold - skippedCount + lockSpan)) {
                    textView.setTextColor(Color.BLUE);
                    textView.setText(String.format("%s%s", titles[position], appContext.getString(R.string.pro_only)));
                }
                else {
                    textView.setTextColor(Color.GRAY);
                    textView.setText(String.format("%s%s", titles[position], appContext.getString(R.string.bloccato)));
                }
            }
            // For size "15", positions 1 to 3 are blue, then gray; with no videos and nothing
            // hidden, position 0 stays unlabelled.
            if (position >= (offsetPro15 + threshold - skippedCount)  && size.equals("15")) {
                if (position < (offsetPro15 + threshold - skippedCount + lockSpan)) {
                    textView.setTextColor(Color.BLUE);
                    textView.setText(String.format("%s%s", titles[position], appContext.getString(R.string.pro_only)));
                }
                else {
                    textView.setTextColor(Color.GRAY);
                    textView.setText(String.format("%s%s", titles[position], appContext.getString(R.string.bloccato)));
                }
            }
        }

        return listView;
    }

}
