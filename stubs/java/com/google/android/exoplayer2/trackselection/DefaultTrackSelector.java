package com.google.android.exoplayer2.trackselection;

// Stands in for ExoPlayer's DefaultTrackSelector: keeps the parameters set.
public class DefaultTrackSelector extends TrackSelector {
    public Parameters parameters = new Parameters();

    public ParametersBuilder buildUponParameters() {
        // Starts from defaults, where ExoPlayer's builder starts from the current parameters.
        return new ParametersBuilder();
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public static final class Parameters {
    }

    public static final class ParametersBuilder {
        public Parameters build() {
            return new Parameters();
        }
    }
}
