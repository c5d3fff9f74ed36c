/*
 * Handles errors from the earbud scan stream. It logs the throwable under the service's tag with
 * the label "startBudsScanner", then disposes the service's current subscription if one exists,
 * which stops further scan events.
 */
package app.buds.listener;

import com.torlavio.pro.freebudsassistent.service.BudsService;

import app.applog.AppLog;

public final class ScanErrorHandler<T> implements io.reactivex.functions.Consumer {
    public ScanErrorHandler(BudsService budsService) {
        this.service = budsService;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        AppLog log = BudsService.getLog(this.service);
        String tag = this.service.tag;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(throwable, "it");
        log.errorWithCause(tag, "startBudsScanner", throwable);
        io.reactivex.disposables.Disposable disposable = this.service.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final BudsService service;
}
