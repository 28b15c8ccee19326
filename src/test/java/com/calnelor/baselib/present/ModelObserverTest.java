/*
 * Tests how ModelObserver routes an Observable's outcome to a BaseView. A Screen double records
 * every loaded model, error and loading call in lists, and each test subscribes a fresh observer
 * to Observable.just or Observable.error. The tests cover the success path, the failure path, a
 * preset error that replaces the real one, and the loading view being shown on subscribe and
 * hidden on either ending. Subscription here is synchronous, so the lists can be asserted right
 * after subscribe.
 */
package com.calnelor.baselib.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.LoadingView;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * ModelObserver reports to a BaseView through onDataLoaded and onLoadError; BaseView passes these on
 * to onModelLoaded and onError, which the base screens implement.
 */
public class ModelObserverTest {

    /**
     * Implements both interfaces so that one object can act as the observer's view and as its
     * loading view.
     */
    private static class Screen implements BaseView, LoadingView {
        final List<BaseModel> loaded = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        final List<String> loading = new ArrayList<>();

        @Override
        public void onModelLoaded(BaseModel model) {
            loaded.add(model);
        }

        @Override
        public void onError(Throwable e) {
            errors.add(e);
        }

        @Override
        public void showLoading() {
            loading.add("show");
        }

        @Override
        public void hideLoading() {
            loading.add("hide");
        }
    }

    @Test
    public void loadedModelReachesOnModelLoaded() {
        Screen screen = new Screen();
        BaseModel model = new BaseModel();
        // A model with cd set to 3 still reaches onModelLoaded, so the observer passes on a model
        // whatever its cd value.
        model.cd = 3;

        Observable.just(model).subscribe(new ModelObserver<>(screen));

        assertEquals(1, screen.loaded.size());
        assertSame(model, screen.loaded.get(0));
        assertTrue(screen.errors.isEmpty());
    }

    @Test
    public void failureReachesOnError() {
        Screen screen = new Screen();
        IOException failure = new IOException("offline");

        Observable.<BaseModel>error(failure).subscribe(new ModelObserver<>(screen));

        assertTrue(screen.loaded.isEmpty());
        assertEquals(1, screen.errors.size());
        assertSame(failure, screen.errors.get(0));
    }

    @Test
    public void presetErrorTakesPrecedenceOverTheActualOne() {
        Screen screen = new Screen();
        IllegalStateException preset = new IllegalStateException("preset");
        ModelObserver<BaseModel> observer = new ModelObserver<>(screen);
        // The preset error must be set before subscribing, so it is in place when onError arrives.
        observer.setError(preset);

        // The IOException is the actual failure; the assertions expect the screen to receive the
        // preset one instead.
        Observable.<BaseModel>error(new IOException("offline")).subscribe(observer);

        assertEquals(1, screen.errors.size());
        assertSame(preset, screen.errors.get(0));
    }

    @Test
    public void loadingIsShownOnSubscribeAndHiddenOnCompleteOrError() {
        Screen screen = new Screen();
        ModelObserver<BaseModel> ok = new ModelObserver<>(screen);
        // The loading view is optional; only an observer given one produces show and hide calls.
        ok.setLoadingView(screen);
        Observable.just(new BaseModel()).subscribe(ok);
        assertEquals(2, screen.loading.size());
        assertEquals("show", screen.loading.get(0));
        assertEquals("hide", screen.loading.get(1));

        // Clearing lets the failure case count its own calls starting from zero.
        screen.loading.clear();
        ModelObserver<BaseModel> failing = new ModelObserver<>(screen);
        failing.setLoadingView(screen);
        Observable.<BaseModel>error(new IOException()).subscribe(failing);
        assertEquals(2, screen.loading.size());
        // On the failing path hide still comes second, after show, so an error does not leave the
        // loading view shown.
        assertEquals("hide", screen.loading.get(1));
    }
}
