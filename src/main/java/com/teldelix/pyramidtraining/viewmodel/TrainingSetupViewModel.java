/*
 * Holds the setup form's inputs as observable fields and turns them into a training when
 * getTraining is called. Callbacks registered in the constructor keep valid up to date, force
 * completeTraining on for inverted and explicit modes, and set fixedBreak in flat mode.
 * getTraining builds a finished SeriesBase when completeTraining is on and a TrainingGenerator
 * otherwise. Both read the text fields with Integer.parseInt at that moment.
 */
package com.teldelix.pyramidtraining.viewmodel;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.BaseObservable;
import android.text.Editable;
import android.text.TextWatcher;

import com.teldelix.pyramidtraining.util.Formatters;
import com.teldelix.pyramidtraining.util.StringFormatter;
import com.teldelix.pyramidtraining.model.CompleteTrainingGenerator;
import com.teldelix.pyramidtraining.model.ExplicitSeries;
import com.teldelix.pyramidtraining.model.FlatSeries;
import com.teldelix.pyramidtraining.model.IncompleteTrainingGenerator;
import com.teldelix.pyramidtraining.model.InvertedPyramidSeries;
import com.teldelix.pyramidtraining.model.PyramidSeries;
import com.teldelix.pyramidtraining.model.SeriesBase;
import com.teldelix.pyramidtraining.model.TrainingBase;
import com.teldelix.pyramidtraining.model.TrainingGenerator;

public class TrainingSetupViewModel extends BaseObservable {

    public static final RuleFilter SERIES_FILTER_SINGLE = new RuleFilter(new StringFormatter[]{Formatters.leadingZeroFormatter});
    /**
     * Shared TextWatcher instances with no per-field state, so one can watch several text fields;
     * the multi variant adds the truncating formatter to the leading-zero one.
     */
    public static final RuleFilter SERIES_FILTER_MULTI = new RuleFilter(new StringFormatter[]{Formatters.leadingZeroFormatter, Formatters.truncatingFormatter});
    /**
     * The mode flags are separate booleans that this class does not keep exclusive; createSeries
     * checks pyramid, then inverted, then flat, so the first one set wins.
     */
    public final ObservableBoolean pyramidMode = new ObservableBoolean(true);
    public final ObservableBoolean invertedMode = new ObservableBoolean();
    public final ObservableBoolean flatMode = new ObservableBoolean();
    public final ObservableBoolean explicitSeriesMode = new ObservableBoolean();
    public final ObservableBoolean completeTraining = new ObservableBoolean(true);
    public final ObservableBoolean incompleteTraining = new ObservableBoolean();
    public final ObservableBoolean timedMode = new ObservableBoolean(true);
    public final ObservableBoolean fixedBreak = new ObservableBoolean(true);
    public final ObservableBoolean scalable = new ObservableBoolean();
    public final ObservableField<String> explicitSeries = new ObservableField<>(ExplicitSeries.seriesToString(ExplicitSeries.DEFAULT_SERIES));
    public final ObservableField<String> steps = new ObservableField<>(String.valueOf(5));
    public final ObservableField<String> increment = new ObservableField<>(String.valueOf(1));
    /**
     * The defaults give a pyramid of 5 steps with increment 1, 1 2 3 4 5 4 3 2 1, which is 25
     * repetitions with a 120 second break after each set.
     */
    public final ObservableField<String> breakTime = new ObservableField<>(String.valueOf(120));
    public final ObservableBoolean valid = new ObservableBoolean();

    public TrainingSetupViewModel() {
        Observable.OnPropertyChangedCallback callback;

        callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                valid.set(isInputValid());
            }
        };
        // valid follows every change to the explicit mode flag, the series text, steps, increment
        // or break time; the other flags do not trigger it.
        explicitSeriesMode.addOnPropertyChangedCallback(callback);
        explicitSeries.addOnPropertyChangedCallback(callback);
        steps.addOnPropertyChangedCallback(callback);
        increment.addOnPropertyChangedCallback(callback);
        breakTime.addOnPropertyChangedCallback(callback);

        callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Only pyramid and flat modes have a generator, so whenever either of these flags
                // changes while one of them is set, completeTraining is switched on.
                if (invertedMode.get() || explicitSeriesMode.get()) {
                    completeTraining.set(true);
                }
            }
        };
        invertedMode.addOnPropertyChangedCallback(callback);
        explicitSeriesMode.addOnPropertyChangedCallback(callback);

        // Flat series never scale their break, so turning flat mode on sets fixedBreak. Nothing in
        // this class resets it.
        callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (flatMode.get()) {
                    fixedBreak.set(true);
                }
            }
        };
        flatMode.addOnPropertyChangedCallback(callback);
    }

    private boolean isInputValid() {
        if (explicitSeriesMode.get()) {
            // A product of lengths is above zero only when every length is, so this checks only
            // that the needed fields are non-empty; text that is not a number still passes here
            // and is rejected by parseInt in getTraining with NumberFormatException.
            return explicitSeries.get().length() * breakTime.get().length() > 0;
        } else {
            return steps.get().length() * increment.get().length() * breakTime.get().length() > 0;
        }
    }

    private SeriesBase createSeries() {
        final int breakTime = Integer.parseInt(this.breakTime.get());
        if (explicitSeriesMode.get()) {
            // scalable reaches explicit, pyramid and inverted series; FlatSeries always gets a
            // fixed break whatever the flag says.
            return new ExplicitSeries(breakTime, scalable.get(), explicitSeries.get());
        } else {
            final int steps = Integer.parseInt(this.steps.get());
            final int increment = Integer.parseInt(this.increment.get());
            if (pyramidMode.get()) {
                return new PyramidSeries(breakTime, scalable.get(), steps, increment);
            } else {
                if (invertedMode.get()) {
                    return new InvertedPyramidSeries(breakTime, scalable.get(), steps, increment);
                } else {
                    if (flatMode.get()) {
                        return new FlatSeries(breakTime, steps, increment);
                    }
                }
            }
        }

        // Reached when explicit mode is off and none of the pyramid, inverted or flat flags is
        // set.
        throw new UnsupportedOperationException("Can't getTrainingSeries() for current mode");
    }

    private TrainingGenerator createGenerator() {
        final int breakTime = Integer.parseInt(this.breakTime.get());
        // increment becomes the generator's step, so every generated value is a multiple of it;
        // the steps field is not read on this path.
        final int increment = Integer.parseInt(this.increment.get());
        if (pyramidMode.get()) {
            return new CompleteTrainingGenerator(breakTime, scalable.get(), increment);
        } else {
            if (flatMode.get()) {
                return new IncompleteTrainingGenerator(breakTime, increment);
            }
        }
        // Reached when neither pyramid nor flat mode is set.
        throw new UnsupportedOperationException("Can't getIncompleteTraining() for current mode");
    }

    public TrainingBase getTraining() {
        if (completeTraining.get()) {
            return createSeries();
        } else {
            return createGenerator();
        }
    }

    private static class RuleFilter implements TextWatcher {

        private final StringFormatter[] formatters;

        RuleFilter(StringFormatter[] formatters) {
            this.formatters = formatters;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Replacing the text fires afterTextChanged again on this watcher; the equality check ends
         * that second pass once applyAll returns the text unchanged.
         */
        @Override
        public void afterTextChanged(Editable s) {
            final String original = s.toString();
            final String filtered = Formatters.applyAll(original, formatters);
            if (!original.equals(filtered)) {
                s.clear();
                s.append(filtered);
            }
        }
    }
}
