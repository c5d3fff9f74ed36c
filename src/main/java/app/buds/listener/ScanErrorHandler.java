package app.buds.listener;

import com.torlavio.pro.freebudsassistent.service.BudsService;

import app.applog.AppLog;

public final class ScanErrorHandler<T> implements l.a.r.d {
    public ScanErrorHandler(BudsService budsService) {
        this.service = budsService;
    }

    @Override // l.a.r.d
    public void d(Object obj) {
        // Logs the error, then disposes the service's disposable when it is set; a null one is
        // skipped.
        Throwable throwable = (Throwable) obj;
        AppLog log = BudsService.getLog(this.service);
        String tag = this.service.tag;
        n.l.b.d.b(throwable, "it");
        log.errorWithCause(tag, "startBudsScanner", throwable);
        l.a.p.c disposable = this.service.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final BudsService service;
}
