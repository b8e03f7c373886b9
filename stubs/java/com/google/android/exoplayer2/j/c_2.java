package com.google.android.exoplayer2.j;

// Stands in for ExoPlayer's DefaultTrackSelector (obfuscated name c_2): keeps the parameters set.
public class c_2 extends h {
    public Parameters parameters = new Parameters();

    /** buildUponParameters() */
    public ParametersBuilder b() {
        return new ParametersBuilder();
    }

    /** setParameters */
    public void a(Parameters parameters) {
        this.parameters = parameters;
    }

    public static final class Parameters {
    }

    public static final class ParametersBuilder {
        /** build() */
        public Parameters a() {
            return new Parameters();
        }
    }
}
