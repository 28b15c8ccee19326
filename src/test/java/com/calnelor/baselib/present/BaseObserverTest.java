package com.calnelor.baselib.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calnelor.baselib.model.BaseModel;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * BaseObserver hands the whole envelope to onNext, whatever its cd, and sends only failures of the
 * request itself to onError.
 */
public class BaseObserverTest {

    private static class Recorder extends BaseObserver<BaseModel> {
        final List<BaseModel> models = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();

        @Override
        public void onNext(BaseModel model) {
            models.add(model);
        }

        @Override
        public void onError(Throwable e) {
            errors.add(e);
        }
    }

    private static BaseModel envelope(int cd, String msg) {
        BaseModel model = new BaseModel();
        model.cd = cd;
        model.msg = msg;
        return model;
    }

    @Test
    public void successEnvelopeReachesOnNext() {
        Recorder observer = new Recorder();
        BaseModel ok = envelope(0, "");

        Observable.just(ok).subscribe(observer);

        assertEquals(1, observer.models.size());
        assertSame(ok, observer.models.get(0));
        assertTrue(observer.errors.isEmpty());
    }

    @Test
    public void serverErrorCodeStillReachesOnNextWithItsMessage() {
        // The callers check cd themselves and show msg, so cd 16 (token expired) must not be
        // turned into an onError call.
        Recorder observer = new Recorder();

        Observable.just(envelope(16, "登录已过期")).subscribe(observer);

        assertEquals(1, observer.models.size());
        assertEquals(16, observer.models.get(0).cd);
        assertEquals("登录已过期", observer.models.get(0).msg);
        assertTrue(observer.errors.isEmpty());
    }

    @Test
    public void networkFailureGoesToOnErrorOnly() {
        Recorder observer = new Recorder();
        IOException failure = new IOException("timeout");

        Observable.<BaseModel>error(failure).subscribe(observer);

        assertTrue(observer.models.isEmpty());
        assertEquals(1, observer.errors.size());
        assertSame(failure, observer.errors.get(0));
    }
}
