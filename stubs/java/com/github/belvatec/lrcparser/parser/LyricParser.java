// Stand-in for the LRC parser library's LyricParser (not served by a registry): reads
// "[key:value]" tag lines and "[mm:ss.xx]text" lines (one or more stamps a line).
package com.github.belvatec.lrcparser.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricParser {

    private static final Pattern STAMP = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern TAG = Pattern.compile("\\[([A-Za-z]+):(.*)\\]");

    private final Hashtable<String, String> tags = new Hashtable<>();
    private final ArrayList<Sentence> sentences = new ArrayList<>();

    public static LyricParser create(BufferedReader reader) throws IOException {
        LyricParser parser = new LyricParser();
        String line;
        while ((line = reader.readLine()) != null) {
            parser.parseLine(line.trim());
        }
        parser.finish();
        return parser;
    }

    public static LyricParser create(InputStream in) throws IOException {
        return create(new BufferedReader(new InputStreamReader(in)));
    }

    private void parseLine(String line) {
        Matcher tag = TAG.matcher(line);
        if (tag.matches()) {
            tags.put(tag.group(1), tag.group(2).trim());
            return;
        }
        ArrayList<Long> times = new ArrayList<>();
        Matcher stamp = STAMP.matcher(line);
        int end = 0;
        while (stamp.find() && stamp.start() == end) {
            long ms = Long.parseLong(stamp.group(1)) * 60000 + Long.parseLong(stamp.group(2)) * 1000;
            String fraction = stamp.group(3);
            if (fraction != null) {
                ms += Math.round(Long.parseLong(fraction) * Math.pow(10, 3 - fraction.length()));
            }
            times.add(ms);
            end = stamp.end();
        }
        for (long time : times) {
            sentences.add(new Sentence(line.substring(end), time));
        }
    }

    private void finish() {
        Collections.sort(sentences, Sentence.SentenceComparator);
        for (int i = 0; i < sentences.size(); i++) {
            if (i + 1 < sentences.size()) {
                sentences.get(i).setToTime(sentences.get(i + 1).getFromTime() - 1);
            }
            sentences.get(i).setIndex(i);
        }
    }

    public Hashtable<String, String> getTags() {
        return tags;
    }

    public ArrayList<Sentence> getSentences() {
        return sentences;
    }
}
