package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class XPInterfaceReceiver extends NamedThreadBase {
    public final XPlaneInterfaceManager service;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public XPInterfaceReceiver(XPlaneInterfaceManager service) {
        super();
        this.service = service;
        setName("XPInterface-Receiver");
    }

    @Override
    public void run() {
        try {
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(XPlaneInterfaceManager.getSocket(this.service).getInputStream()));
            while (!super.stopped) {
                String line = reader2.readLine();
                if (line != null) {
                    this.executor.execute(new ExtPlaneMessageHandler(this, line));
                } else if (!super.stopped) {
                    if (!XPlaneInterfaceManager.isRunningOf(this.service)) {
                        XPlaneInterfaceManager.getHandler(this.service).sendEmptyMessage(1);
                    }
                    super.stopped = true;
                }
            }
        } catch (IOException e) {
            if (!super.stopped) {
                if (!XPlaneInterfaceManager.isRunningOf(this.service)) {
                    XPlaneInterfaceManager.getHandler(this.service).sendEmptyMessage(1);
                }
            }
            e.printStackTrace();
        } finally {
            this.executor.shutdown();
            XPlaneInterfaceManager.resetStateOf(this.service);
            try {
                XPlaneInterfaceManager.getSocket(this.service).close();
            } catch (IOException ioException) {
            }
        }
    }
}
