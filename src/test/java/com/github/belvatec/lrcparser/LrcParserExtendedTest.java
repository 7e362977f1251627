/*
 * Feeds LRC text as UTF-8 bytes to LrcParserExtended.create and checks the tags, sentence times,
 * end times and offset handling of the LyricExtended it returns.
 */
package com.github.belvatec.lrcparser;

import static org.junit.Assert.assertEquals;

import com.github.belvatec.lrcparser.parser.Sentence;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lyric markers kept with a recording are read back from their LRC text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LrcParserExtendedTest {

    private static LyricExtended parse(String lrc) throws Exception {
        return LrcParserExtended.create(new ByteArrayInputStream(lrc.getBytes("UTF-8")));
    }

    @Test
    public void parsesTagsAndSortsStampedLines() throws Exception {
        // The line with two stamps yields two sentences, at 1000 and 10250 ms, and the unstamped
        // line yields none. That gives three sentences in time order: 1000, 5500, 10250.
        LyricExtended lyric = parse("[ar:artist]\n[ti:title]\n[00:05.50]second\n[00:01.00][00:10.25]first\nnot a line\n");
        assertEquals("artist", lyric.getTags().get("ar"));
        assertEquals("title", lyric.getTags().get("ti"));
        ArrayList<Sentence> sentences = lyric.getSentences();
        assertEquals(3, sentences.size());
        assertEquals(1000, sentences.get(0).getFromTime());
        assertEquals("first", sentences.get(0).getContent());
        // A sentence ends one millisecond before the next one starts: 5500 - 1 = 5499.
        assertEquals(5499, sentences.get(0).getToTime());
        assertEquals(5500, sentences.get(1).getFromTime());
        assertEquals(10250, sentences.get(2).getFromTime());
        assertEquals(2, sentences.get(2).getIndex());
        // At 2000 ms the next sentence to begin is the one at 5500.
        assertEquals("second", lyric.findNextSentence(2000).getContent());
    }

    @Test
    public void offsetTagShiftsEveryLine() throws Exception {
        // The offset is added to each stamp: 1000 + 500 = 1500.
        LyricExtended lyric = parse("[offset:500]\n[00:01.00]a\n");
        assertEquals(500, lyric.getOffset());
        assertEquals(1500, lyric.getSentences().get(0).getFromTime());
    }
}
