// Stand-in for the LRC parser library's Lyric (not served by a registry): the tags and the
// time-sorted sentences of one LRC text, kept Serializable so LyricExtended can be cached.
package com.github.belvatec.lrcparser;

import com.github.belvatec.lrcparser.parser.Sentence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class Lyric implements Serializable {

    protected Hashtable<String, String> tags;
    protected ArrayList<Sentence> sentences;

    public Lyric(Hashtable<String, String> tags, ArrayList<Sentence> sentences) {
        this.tags = tags;
        this.sentences = sentences;
    }

    public Hashtable<String, String> getTags() {
        return tags;
    }

    public ArrayList<Sentence> getSentences() {
        return sentences;
    }

    /** The sentences starting between from and to (ms, inclusive); -1 leaves that side open. */
    public ArrayList<Sentence> findAllSentences(long from, long to) {
        ArrayList<Sentence> found = new ArrayList<>();
        for (Sentence sentence : sentences) {
            long time = sentence.getFromTime();
            if ((from == -1 || time >= from) && (to == -1 || time <= to)) {
                found.add(sentence);
            }
        }
        return found;
    }
}
