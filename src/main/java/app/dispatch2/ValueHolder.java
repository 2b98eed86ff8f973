/*
 * An abstract holder whose one value field means different things depending on how it was built,
 * serving several unrelated interfaces. It can forward request calls, read keyframe lists, build
 * shimmer gradient settings from XML attributes, pool keys in a bounded deque, track observers in
 * an identity set with first-added and last-removed hooks, collect strings for an array, expose
 * parts of a service hub, or hold Kotlin annotations or a receiver type with not-null checks. Each
 * constructor fixes the value's class, and each method casts value to the class it expects. A
 * method called on a holder built for another use therefore fails with ClassCastException.
 * Subclasses supply copy, the two observer hooks, replaceValues, describe and attach.
 */
package app.dispatch2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;

import measurement.PrimaryConfig;
import measurement.PrimaryUtils;
import measurement.ReferenceStore;
import measurement.ServiceHub;
import measurement.ServiceProvider;
import measurement.WorkQueue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import animation.ValueSource;
import annotations.AnnotationSet;
import annotations.HasAnnotations;
import common.InfoSource;
import constants.ClassLiteral;
import factory.ObjectFactory;
import keyframes.Frame;
import loading.DataLoader;
import loading.LoaderRegistry;
import loading.ModelLoader;
import loading.ResourceDecoder;
import loading.StreamOpener;
import metadata.ArgumentVisitor;
import metadata.ArrayVisitor;
import names.ClassKey;
import names.Identifier;
import nodes.Parent;
import pool.PoolKey;
import receivers.ReceiverHolder;
import shimmer.ShimmerSettings;
import types.KotlinType;
import util.TextUtil;

public abstract class ValueHolder implements PendingRequest, ReceiverHolder, ValueSource, HasAnnotations, ServiceProvider, ResourceDecoder, ArrayVisitor {

    /**
     * Set by every constructor but read only by toString, where 2 chooses the "values=" form.
     */
    public final int kind;

    /**
     * Not final. Its run-time class depends on the constructor used, and every method below relies
     * on that.
     */
    public Object value;

    public ValueHolder(Object value,  int kind) {

        this.kind = kind;
        this.value = value;

    }

    public static void reportReceiverNull(int index) {

        String format;

        if (index != 1 && index != 2) {

            format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        } else {

            format = "@NotNull method %s.%s must not return null";
        }
        Object[] objArray;
        if (index != 1 && index != 2) {

            objArray = new Object[3];
        } else {

            objArray = new Object[2];
        }
        if (index != 1 && index != 2) {

            objArray[0] = "receiverType";
        } else {

            objArray[0] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue";
        }
        if (index != 1) {

            if (index != 2) {

                objArray[1] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue";
            } else {

                objArray[1] = "getOriginal";
            }
        } else {

            objArray[1] = "getType";
        }
        if (index != 1 && index != 2) {

            objArray[2] = "<init>";
        }

        String who = String.format(format, objArray);
        RuntimeException illegalStateException;

        if (index != 1 && index != 2) {

            illegalStateException = new IllegalArgumentException(who);
        } else {

            illegalStateException = new IllegalStateException(who);
        }
        throw illegalStateException;
    }

    /**
     * Works the same way for annotations, but only index 1 is the getter form. Every other index
     * reports a null annotations argument to the constructor, with an IllegalArgumentException.
     */
    public static void reportAnnotationsNull(int index) {

        String format;

        if (index != 1) {

            format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        } else {
            format = "@NotNull method %s.%s must not return null";
        }
        Object[] objArray;
        if (index != 1) {

            objArray = new Object[3];
        } else {

            objArray = new Object[2];
        }

        String who;
        if (index != 1) {

            who = "annotations";
        } else {

            who = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        }
        objArray[0] = who;

        String ha;
        if (index != 1) {

            ha = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        } else {

            ha = "getAnnotations";
        }
        objArray[1] = ha;
        if (index != 1) {

            objArray[2] = "<init>";
        }

        String who_ = String.format(format, objArray);

        RuntimeException poison;
        if (index != 1) {

            poison = new IllegalArgumentException(who_);
        } else {

            poison = new IllegalStateException(who_);
        }
        throw poison;
    }

    @Override
    public void assign(ContextSource o) {

        ((PendingRequest) value).assign(o);
    }

    @Override
    public List getList() {

        return (List) value;
    }

    /**
     * Trivial means no frames at all, or exactly one frame that is constant. Two constant frames,
     * or one changing frame, are not trivial.
     */
    @Override
    public boolean isTrivial() {

        List list = (List) value;

        return list.isEmpty() || list.size() == 1 && ((Frame) list.get(0)).isConstant();
    }

    @Override
    public Rect getBounds() {

        return ((PendingRequest) value).getBounds();
    }

    /**
     * Fills the colors and positions arrays in place and returns the same object. Shape 1 gives
     * highlight, highlight, base, base at 0, min(i,1), min(i+d,1), 1; with intensity 0.2 and
     * dropoff 0.3 that is 0, 0.2, 0.5, 1.
     */
    public ShimmerSettings createSettings() {

        ShimmerSettings settings = (ShimmerSettings) value;

        int f = settings.shape;
        int[] iArray = settings.colors;
        if (f != 1) {
            settings.colors[0] = settings.baseColor;
            iArray[2] = iArray[1] = settings.highlightColor;
            iArray[3] = iArray[0];
        } else {
            settings.colors[1] = iArray[0] = settings.highlightColor;
            iArray[2] = iArray[3] = settings.baseColor;
        }
        float[] fArray = settings.positions;
        int f2 = settings.shape;
        // Other shapes are symmetric about 0.5, with base, highlight, highlight, base colors. The
        // 0.001 keeps the middle stops apart: intensity 0 and dropoff 0.5 give 0.25, 0.4995,
        // 0.5005, 0.75.
        if (f2 != 1) {
            float f3 = settings.intensity;
            float f4 = settings.dropoff;
            settings.positions[2] = Math.min((f3 + 1.0f + 0.001f) / 2.0f, 1.0f);
            fArray[3] = Math.min((f3 + 1.0f + f4) / 2.0f, 1.0f);
            fArray[0] = Math.max((1.0f - f3 - f4) / 2.0f, 0.0f);
            fArray[1] = Math.max((1.0f - f3 - 0.001f) / 2.0f, 0.0f);
        } else {

            settings.positions[0] = 0.0f;
            fArray[2] = Math.min(settings.intensity + settings.dropoff, 1.0f);
            fArray[1] = Math.min(settings.intensity, 1.0f);
            fArray[3] = 1.0f;
        }
        return settings;
    }

    @Override
    public void setLayer(int index) {

        ((PendingRequest) value).setLayer(index);
    }

    /**
     * Only attributes present in the array are read; absent indices keep their current values. A
     * negative value throws partway through and leaves the fields already set changed. The result
     * comes from the subclass's copy(), not from this holder.
     */
    public ValueHolder applyAttributes(TypedArray typedArray_) {

        if (typedArray_.hasValue(3)) {
            ((ShimmerSettings) value).clipToChildren = typedArray_.getBoolean(3, ((ShimmerSettings) value).clipToChildren);
        }
        if (typedArray_.hasValue(0)) {
            ((ShimmerSettings) value).autoStart = typedArray_.getBoolean(0, ((ShimmerSettings) value).autoStart);
        }
        if (typedArray_.hasValue(1)) {
            float alpha = typedArray_.getFloat(1, 0.3f);
            // Alpha is clamped to [0,1] and scaled to a byte: 0.5 gives (int)127.5 = 127 (0x7F),
            // and 1.4 gives 255. The byte replaces only the color's top byte, and the RGB part is
            // kept by the 0xFFFFFF mask.
            int scaled = (int) (Math.min(1.0f, Math.max(0.0f, alpha)) * 255.0f);

            ShimmerSettings settings = (ShimmerSettings) this.value;

            settings.baseColor = (scaled << 24) | (settings.baseColor & 0xFFFFFF);
        }
        if (typedArray_.hasValue(11)) {
            float alpha = typedArray_.getFloat(11, 1.0f);
            int scaled = (int) (Math.min(1.0f, Math.max(0.0f, alpha)) * 255.0f);

            ShimmerSettings settings = (ShimmerSettings) this.value;

            settings.highlightColor = (scaled << 24) | (settings.highlightColor & 0xFFFFFF);
        }
        if (typedArray_.hasValue(7)) {
            long type = typedArray_.getInt(7, (int) ((ShimmerSettings) this.value).animationDuration);
            if (type < 0) {
                throw new IllegalArgumentException(com.google.android.gms.internal.play_billing.a_2.i("Given a negative duration: ", type));
            }
            ((ShimmerSettings) this.value).animationDuration = type;
        }
        if (typedArray_.hasValue(14)) {
            ((ShimmerSettings) this.value).repeatCount = typedArray_.getInt(14, ((ShimmerSettings) this.value).repeatCount);
        }
        if (typedArray_.hasValue(15)) {
            long type = typedArray_.getInt(15, (int) ((ShimmerSettings) this.value).repeatDelay);
            if (type < 0) {
                throw new IllegalArgumentException(com.google.android.gms.internal.play_billing.a_2.i("Given a negative repeat delay: ", type));
            }
            ((ShimmerSettings) this.value).repeatDelay = type;
        }
        if (typedArray_.hasValue(16)) {
            ((ShimmerSettings) this.value).repeatMode = typedArray_.getInt(16, ((ShimmerSettings) this.value).repeatMode);
        }
        if (typedArray_.hasValue(5)) {
            int type = typedArray_.getInt(5, ((ShimmerSettings) this.value).direction);
            // Direction 1, 2 and 3 are kept as they are; any other integer, including negatives,
            // becomes 0.
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {

                        ((ShimmerSettings) this.value).direction = 0;
                    } else {

                        ((ShimmerSettings) this.value).direction = 3;
                    }
                } else {

                    ((ShimmerSettings) this.value).direction = 2;
                }
            } else {

                ((ShimmerSettings) this.value).direction = 1;
            }
        }
        if (typedArray_.hasValue(17)) {
            int type = typedArray_.getInt(17, ((ShimmerSettings) this.value).shape);

            // Only 1 is kept; every other shape value becomes 0, which is the branch
            // createSettings treats as non-1.
            if (type != 1) {

                ((ShimmerSettings) this.value).shape = 0;
            } else {

                ((ShimmerSettings) this.value).shape = 1;
            }
        }
        if (typedArray_.hasValue(6)) {
            float type = typedArray_.getFloat(6, ((ShimmerSettings) this.value).dropoff);
            if (type < 0.0f) {
                throw new IllegalArgumentException(String.format("Given invalid dropoff value: %s", type));
            }
            ((ShimmerSettings) this.value).dropoff = type;
        }
        if (typedArray_.hasValue(9)) {
            int type = typedArray_.getDimensionPixelSize(9, ((ShimmerSettings) this.value).fixedWidth);
            if (type < 0) {
                throw new IllegalArgumentException(com.google.android.gms.internal.play_billing.a_2.h(type, "Given invalid width: "));
            }
            ((ShimmerSettings) this.value).fixedWidth = type;
        }
        if (typedArray_.hasValue(8)) {
            int type = typedArray_.getDimensionPixelSize(8, ((ShimmerSettings) this.value).fixedHeight);
            if (type < 0) {
                throw new IllegalArgumentException(com.google.android.gms.internal.play_billing.a_2.h(type, "Given invalid height: "));
            }
            ((ShimmerSettings) this.value).fixedHeight = type;
        }
        if (typedArray_.hasValue(13)) {
            float type = typedArray_.getFloat(13, ((ShimmerSettings) this.value).intensity);
            if (type < 0.0f) {
                throw new IllegalArgumentException(String.format("Given invalid intensity value: %s", type));
            }
            ((ShimmerSettings) this.value).intensity = type;
        }
        if (typedArray_.hasValue(19)) {
            float type = typedArray_.getFloat(19, ((ShimmerSettings) this.value).widthRatio);
            if (type < 0.0f) {
                throw new IllegalArgumentException(String.format("Given invalid width ratio: %s", type));
            }
            ((ShimmerSettings) this.value).widthRatio = type;
        }
        if (typedArray_.hasValue(10)) {
            float type = typedArray_.getFloat(10, ((ShimmerSettings) this.value).heightRatio);
            if (type < 0.0f) {
                throw new IllegalArgumentException(String.format("Given invalid height ratio: %s", type));
            }
            ((ShimmerSettings) this.value).heightRatio = type;
        }
        if (typedArray_.hasValue(18)) {
            ((ShimmerSettings) this.value).tilt = typedArray_.getFloat(18, ((ShimmerSettings) this.value).tilt);
        }
        return copy();
    }

    /**
     * kind is the index itself. 6 gives an identity-based set, 7 leaves value null, 9 gives an
     * empty ArrayList, 10 gives default ShimmerSettings, and any other index gives an ArrayDeque
     * sized for 20 entries.
     */
    public ValueHolder(int index) {

        this.kind = index;

        switch (index) {
            case 6: {

                Object identityHashMap = Collections.newSetFromMap(new IdentityHashMap());

                this.value = identityHashMap;
                break;
            }
            case 7: {
                break;
            }
            default: {
                switch (index) {
                    case 9: {

                        ArrayList arrayList = new ArrayList();
                        this.value = arrayList;
                        break;
                    }
                    case 10: {
                        ShimmerSettings settings = new ShimmerSettings();
                        this.value = settings;
                        break;
                    }
                    default: {
                        char[] charArray = TextUtil.chars;
                        ArrayDeque arrayDeque = new ArrayDeque(20);
                        this.value = arrayDeque;
                    }
                }

            }
        }
    }

    /**
     * The hub goes through a check call before it is stored; kind is 4.
     */
    public ValueHolder(ServiceHub hub) {

        this.kind = 4;
        com.google.android.gms.common.internal.L_2.i(hub);
        this.value = hub;
    }

    public ValueHolder(AnnotationSet annotations) {

        this.kind = 3;
        // The report method always throws, so the following throw null is never reached; it only
        // ends the branch for the compiler.
        if (annotations == null) {
            reportAnnotationsNull(0);
            throw null;
        }
        this.value = annotations;
    }

    public ValueHolder(KotlinType receiverType) {

        this.kind = 1;
        // Same pattern for the receiver type, with kind 1: a null argument is reported as a
        // constructor failure through index 0.
        if (receiverType == null) {
            reportReceiverNull(0);
            throw null;
        }
        this.value = receiverType;
    }

    /**
     * Keys offered beyond the limit are dropped without error and are not pooled.
     */
    public void release(PoolKey key) {
        ArrayDeque deque = (ArrayDeque) this.value;

        // keeps at most 20 entries
        if (deque.size() < 20) {
            deque.offer(key);
        }
    }

    /**
     * Size is taken before the change. onFirstAdded fires only on the change from 0 to 1, and
     * onLastRemoved only when a removal succeeds while the size was 1. Membership is by identity,
     * so two equal but distinct objects count separately.
     */
    public void update(Object observable, boolean is) {

        Set set = (Set) value;
        int size = set.size();

        if (is) {

            set.add(observable);
            if (size == 0) {
                this.onFirstAdded();
            }
        } else if (set.remove(observable) && size == 1) {

            this.onLastRemoved();
        }
    }

    public abstract void onFirstAdded();

    public abstract void onLastRemoved();

    /**
     * Non-string items are ignored without error.
     */
    @Override
    public void addString(Object item) {
        if (item instanceof String) {
            ((ArrayList) value).add((String) item);
        }
    }

    public abstract void replaceValues(String[] str_);

    public abstract String describe();

    /**
     * Config and utils are checked with ensureReady before they are returned, while the reference
     * store and work queue below use ensureActive.
     */
    public PrimaryConfig getPrimaryConfig() {


        PrimaryConfig ctx = ((ServiceHub) value).primaryConfig;

        ServiceHub.ensureReady(ctx);

        return ctx;
    }

    public PrimaryUtils getPrimaryUtils() {


        PrimaryUtils utils = ((ServiceHub) value).primaryUtils;

        ServiceHub.ensureReady(utils);

        return utils;
    }

    @Override
    public void onEvent(ClassLiteral literal) {
    }

    /**
     * Returns nothing. The work queue is checked with ensureActive, and then checkThread is called
     * on it.
     */
    public void flush() {


        WorkQueue job = ((ServiceHub) value).workQueue;

        ServiceHub.ensureActive(job);

        job.checkThread();
    }

    @Override
    public ContextSource getSource() {

        return ((PendingRequest) value).getSource();
    }

    @Override
    public ModelLoader createSession(LoaderRegistry registry) {

        // The registry is not used; each call wraps the same value in a new DataLoader with mode
        // 2.
        return new DataLoader(((StreamOpener) value), 2);
    }

    /**
     * Throws through reportAnnotationsNull(1) when value is null, for example after the public
     * field was cleared.
     */
    @Override
    public AnnotationSet getAnnotations() {


        AnnotationSet annotations = ((AnnotationSet) value);

        if (annotations == null) {
            reportAnnotationsNull(1);
            throw null;
        }
        return annotations;
    }

    @Override
    public KotlinType getType() {


        KotlinType stellarType = ((KotlinType) value);

        if (stellarType == null) {
            reportReceiverNull(1);
            throw null;
        }
        return stellarType;
    }

    /**
     * The collected strings are handed over as an array; the list itself is not cleared, so a
     * later flush sends them again.
     */
    @Override
    public void flushArray() {

        ArrayList arrayList = (ArrayList) value;

        this.replaceValues((String[]) arrayList.toArray(new String[0]));
    }

    @Override
    public void onWrite(ClassKey classKey, Identifier identifier) {

    }

    @Override
    public void reset() {

        ((PendingRequest) value).reset();
    }

    public abstract ValueHolder copy();

    @Override
    public ArgumentVisitor resolve(ClassKey classKey) {

        // Returns no visitor for nested annotation arguments, so they are skipped.
        return null;
    }

    @Override
    public void delegateSet(RequestOption card) {

        ((PendingRequest) value).delegateSet(card);
    }

    @Override
    public String toString() {

        // For kind 2, an empty list gives an empty string and ["a","b"] gives "values=[a, b]".
        // Other kinds fall back to Object.toString().
        switch (kind) {
            case 2: {
                StringBuilder sb = new StringBuilder();

                List f = (List) value;

                if (!f.isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(f.toArray()));
                }
                return sb.toString();
            }
            default: {

                return super.toString();
            }
        }
    }

    @Override
    public Context getContext() {

        return ((ServiceHub) value).context;
    }

    @Override
    public InfoSource getInfo() {

        return ((ServiceHub) value).infoSource;
    }

    @Override
    public ObjectFactory getFactory() {

        return ((ServiceHub) value).objectFactory;
    }

    @Override
    public ReferenceStore getReferences() {

        ReferenceStore store = ((ServiceHub) value).referenceStore;

        ServiceHub.ensureActive(store);
        return store;
    }

    public abstract void attach(Parent parent);

    /**
     * The same queue that flush() checks, returned after ensureActive but without flush's
     * checkThread call.
     */
    @Override
    public WorkQueue getMediator() {


        WorkQueue job = ((ServiceHub) value).workQueue;

        ServiceHub.ensureActive(job);
        return job;
    }
}
