// Stand-in for VideoProcessor (com.github.yellowcath:VideoProcessor; no served artifact). Video
// re-encoding is not rebuilt: process() copies the input file to the output unchanged (the size and
// bitrate asked for are not applied) and throws when it cannot.
package com.hw.videoprocessor;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input;
        private String output;

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor outWidth(int width) {
            return this;
        }

        public Processor outHeight(int height) {
            return this;
        }

        public Processor bitrate(int bitrate) {
            return this;
        }

        public void process() throws Exception {
            if (input == null || output == null) {
                throw new IllegalStateException("input and output are required");
            }
            try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                throw new Exception("cannot copy " + input + " to " + output, e);
            }
        }
    }
}
