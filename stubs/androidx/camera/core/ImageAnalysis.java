// Stand-in for CameraX (androidx.camera.core.ImageAnalysis), not the real library: the frame
// analysis use case; it keeps the analyzer and its executor. The stand-in camera delivers no
// frames, so the analyzer is never called.
package androidx.camera.core;

import android.util.Size;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final Size targetResolution;
    private final int backpressureStrategy;
    private Analyzer analyzer;
    private Executor executor;

    private ImageAnalysis(Size targetResolution, int backpressureStrategy) {
        this.targetResolution = targetResolution;
        this.backpressureStrategy = backpressureStrategy;
    }

    /**
     * Only stores the executor and analyzer, unlike CameraX, which runs the analyzer on that
     * executor for each frame once the use case is bound.
     */
    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        if (executor == null || analyzer == null) {
            throw new NullPointerException("executor and analyzer must not be null");
        }
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public int getBackpressureStrategy() {
        return backpressureStrategy;
    }

    @Override
    public String toString() {
        return "ImageAnalysis{targetResolution=" + targetResolution + ", analyzer=" + analyzer + "}";
    }

    public static final class Builder {
        private Size targetResolution;
        private int backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST;

        public Builder setTargetResolution(Size resolution) {
            this.targetResolution = resolution;
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            this.backpressureStrategy = strategy;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetResolution, backpressureStrategy);
        }
    }
}
