/*
 * Checks that downloadDropFile still reports downSuccess to its view when the server drops the
 * connection partway through the body. A one-shot loopback socket reads the request and sends
 * headers promising 100 bytes. It then sends only a short JSON fragment and closes the connection.
 * The view is a dynamic proxy that counts down a latch on downSuccess and returns null for every
 * call.
 */
package com.belvivia.mechanic_webview.presenter.ground;

import static org.junit.Assert.assertTrue;

import com.belvivia.mechanic_webview.contract.ground.X3GroundPushContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class X3GroundPushPresenterTest {

    @Test
    public void dropFileCutOffMidBodyStillEndsTheDownload() throws Exception {
        // Port 0 picks a free port, and the backlog of 1 fits the single expected connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket peer = server.accept()) {
                    // Reads the request once without parsing it, so the reply goes out only after
                    // the client has written.
                    peer.getInputStream().read(new byte[4096]);
                    OutputStream out = peer.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"frames\":".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException ignored) {
                }
            }).start();
            CountDownLatch ended = new CountDownLatch(1);
            X3GroundPushPresenter presenter = new X3GroundPushPresenter();
            presenter.attachView((X3GroundPushContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{X3GroundPushContract.View.class}, (proxy, method, args) -> {
                        if (method.getName().equals("downSuccess")) ended.countDown();
                        return null;
                    }));
            presenter.downloadDropFile("http://127.0.0.1:" + server.getLocalPort() + "/car.json",
                    RuntimeEnvironment.getApplication().getCacheDir().getPath());
            // Fails if downSuccess is not called within ten seconds of the cut-off.
            assertTrue(ended.await(10, TimeUnit.SECONDS));
        }
    }
}
