/*
 * Turns LRC text from a reader or a byte stream into a LyricExtended. LyricParser reads the input,
 * and its tags and sentences go straight into the new object, which then applies any offset tag.
 */
package com.github.belvatec.lrcparser;

import com.github.belvatec.lrcparser.parser.LyricParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LrcParserExtended {

    private LyricExtended lyric;

    public LrcParserExtended(BufferedReader reader) throws IOException {

        this(LyricParser.create(reader));
    }

    private LrcParserExtended(LyricParser parser) {
        lyric = new LyricExtended(parser.getTags(), parser.getSentences());
    }

    public LyricExtended getLyric() {
        return lyric;
    }

    public static LyricExtended create(BufferedReader reader) throws IOException {
        return new LrcParserExtended(reader).getLyric();
    }

    public static LyricExtended create(InputStream in) throws IOException {
        // The reader decodes bytes with the platform default charset.
        return create(new BufferedReader(new InputStreamReader(in)));
    }

}
