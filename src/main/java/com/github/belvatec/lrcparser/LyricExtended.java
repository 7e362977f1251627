/*
 * Extends Lyric with LRC output and time-based sentence lookup. The constructor shifts every set
 * time by the offset tag, and getLrc subtracts it again, so written stamps match the file's own.
 * getTimeStamp formats the stamps, and both sort and getLrc order lines with
 * Sentence.SentenceComparator.
 */
package com.github.belvatec.lrcparser;

import com.github.belvatec.lrcparser.parser.Sentence;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public class LyricExtended extends Lyric {

    private static final long serialVersionUID = 2398867604826895864L;
    public static final DecimalFormat df02d = new DecimalFormat("00");
    public static final DecimalFormat df03d = new DecimalFormat("000");
    private long offset;

    public long getOffset() {
        return offset;
    }

    /**
     * Splits milliseconds into a minute part, a second part and a millisecond rest. For example,
     * 125430 gives iMs 430, iSec 5000 and iMin 120000, so it prints "[02:05.430]". The "00"
     * pattern pads but does not cut, so 100 minutes print as "100".
     */
    public static String getTimeStamp(long time) {
        long iMs = time % 1000;
        long iSec = (time - iMs) % 60000;
        long iMin = time - iMs - iSec;
        return "[" + df02d.format(iMin / 60000) + ":" + df02d.format(iSec / 1000) + "." + df03d.format(iMs) + "]";
    }

    public void sort() {
        Collections.sort(sentences, Sentence.SentenceComparator);
    }

    public String getLrc() {
        String sLrc = "";
        for (String key : tags.keySet()) {
            sLrc += "[" + key + ":" + tags.get(key) + "]\n";
        }
        // Sorts and empties a copy, so the sentences list keeps its order and its members.
        ArrayList<Sentence> tmpSentences = (ArrayList<Sentence>) sentences.clone();
        Collections.sort(tmpSentences, Sentence.SentenceComparator);
        while (!tmpSentences.isEmpty()) {
            ArrayList<Sentence> tmp;
            String strContent = tmpSentences.get(0).getContent();
            // Blank or whitespace-only lines are never grouped; each keeps its own line with one
            // stamp.
            if (strContent.trim().isEmpty()) {
                sLrc += getTimeStamp(tmpSentences.get(0).getFromTime() - offset) + tmpSentences.get(0).getContent() + "\n";
                tmpSentences.remove(0);
            } else {
                // lines with the same text are written once with all their time stamps
                tmp = findAllSentences(tmpSentences, strContent);
                for (int i = 0; i < tmp.size(); i++) {
                    sLrc += getTimeStamp(tmp.get(i).getFromTime() - offset);
                    // remove matches by uuid through Sentence.equals, so only the grouped entries
                    // leave the copy, and the loop ends once all are gone.
                    tmpSentences.remove(tmp.get(i));
                }
                sLrc += strContent + "\n";
            }
        }
        return sLrc;
    }

    public LyricExtended(Hashtable<String, String> hTags, ArrayList<Sentence> aSentences) {
        super(hTags, aSentences);
        try {
            // A missing or non-numeric offset tag throws and leaves the offset at 0, which skips
            // the shift. With offset 500, a start of 1000 is stored as 1500, while -1 (unset)
            // stays -1.
            offset = Long.parseLong(tags.get("offset"));
        } catch (Exception e) {
            offset = 0;
        }
        if (offset != 0) {
            for (Sentence sent : sentences) {
                long lFrom = sent.getFromTime();
                if (lFrom != -1) {
                    sent.setFromTime(offset + lFrom);
                }
                long lTo = sent.getToTime();
                if (lTo != -1) {
                    sent.setToTime(offset + lTo);
                }
            }
        }
    }

    public ArrayList<Sentence> findAllSentences(ArrayList<Sentence> tmpSentences, String strContent) {
        ArrayList<Sentence> result = new ArrayList<Sentence>();
        for (Sentence sent : tmpSentences) {
            if (strContent.equals(sent.getContent())) {
                result.add(sent);
            }
        }
        return result;
    }

    public Sentence findSentence(Sentence s) {
        for (Sentence sentence : sentences) {
            if (sentence.equals(s)) {
                return sentence;
            }
        }
        // Returns a fresh blank Sentence, not null, when no sentence has the same uuid.
        return new Sentence();
    }

    public Sentence findNextSentence(long time) {
        // Searches from 5 ms past the given time, with -1 as the other bound, and takes the first
        // hit.
        ArrayList<Sentence> s = findAllSentences(time + 5, -1);
        if (s.isEmpty()) {
            return null;
        } else {
            return s.get(0);
        }
    }

    public Sentence findPreviousSentence(long time) {
        // With time 0, the upper bound becomes -4 instead of -5.
        if (time == 0) {
            ++time;
        }
        ArrayList<Sentence> s = findAllSentences(-1, time - 5);
        if (s.isEmpty()) {
            return null;
        } else {
            return s.get(s.size() - 1);
        }
    }
}
