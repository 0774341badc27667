/*
 * Tests how ClientUserManage turns raw bytes into events. The anonymous subclass keeps the
 * ReceiverListener handed to regIoListener and counts disConnect calls, so receive can push GB2312
 * bytes straight into the client without a socket. The tests rely on initClient in setUp to hand
 * over that listener. The test registers itself on the default EventBus, and its two onEvent
 * methods append login results and base-state details to events in arrival order, which each test
 * compares whole.
 */
package com.pellatec.clientmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellatec.base.CommonFunction;
import com.pellatec.casterbase.CasterBaseEvent;
import com.pellatec.io.ReceiverListener;
import com.pellatec.network.NetworkEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The rules of the caster link: framing, the CRC suffix and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class ClientConnectTest {
    private final List<Object> events = new ArrayList<>();
    private ReceiverListener receiver;
    private int disconnects;
    private ClientUserManage client;

    public void onEvent(NetworkEvent.ServerLoginResultStatus e) { events.add(e.getIsLoginSuccess()); }
    public void onEvent(CasterBaseEvent.GetCasterBaseStateResultStatus e) { events.add(e.getDetail()); }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        client = new ClientUserManage() {
            @Override
            public void regIoListener(ReceiverListener listener) {
                receiver = listener;
            }

            @Override
            public void disConnect() {
                disconnects++;
            }
        };
        client.initClient();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void receive(String text) throws Exception {
        byte[] bytes = text.getBytes("GB2312");
        receiver.OnReceiverCallBack(bytes.length, bytes);
    }

    private static String withCrc(String line) throws Exception {
        byte[] bytes = line.getBytes("GB2312");
        // Appends "*" and the CRC-8 of the line's bytes as two upper-case hex digits. Masking with
        // 0xff keeps the value in 0–255, so %02X never prints more than two digits.
        return String.format("%s*%02X", line, CommonFunction.cmd_crc8(bytes, 0, bytes.length) & 0xff);
    }

    @Test
    public void linesAreFramedAcrossAndWithinChunks() throws Exception {
        // This chunk stops mid-command without CRLF, so nothing may be posted yet. The next chunk
        // completes it and carries two whole lines, giving three events in order.
        receive("@GNSS,SET,CASTER.BA");
        assertTrue(events.isEmpty());
        receive("SE.LOGIN,OK\r\n@GNSS,GET,CASTER.BASE.STATE,OK,1|t1\r\n@GNSS,GET,CASTER.BASE.STATE,OK,2|t2\r\n");
        assertEquals(List.of(true, "1|t1", "2|t2"), events);
        assertEquals(0, disconnects);
    }

    @Test
    public void aLineWithAWrongCrcIsDroppedAndOneWithTheRightCrcTaken() throws Exception {
        receive(withCrc("@GNSS,SET,CASTER.BASE.LOGIN,OK") + "\r\n");
        String good = withCrc("@GNSS,GET,CASTER.BASE.STATE,OK,3|t");
        // Putting 00 in place of the last two hex digits, or 01 when they were already 00, makes
        // the checksum wrong whatever it was.
        String bad = good.substring(0, good.length() - 2) + (good.endsWith("00") ? "01" : "00");
        // The bad line also carries 4|t, so if it were accepted it would show up as an extra
        // event.
        receive(bad.replace("3|t", "4|t") + "\r\n" + good + "\r\n");
        assertEquals(List.of(true, "3|t"), events);
    }

    @Test
    public void aLineBeforeLoginFailsTheLoginAndDisconnects() throws Exception {
        // A state reply before any login success counts as a failed login: false is posted and the
        // client disconnects once.
        receive("@GNSS,GET,CASTER.BASE.STATE,OK,1|t\r\n");
        assertEquals(false, events.get(0));
        assertEquals(1, disconnects);
        // An ERROR login reply posts another false, at index 2, and causes a second disconnect;
        // true never appears.
        receive("@GNSS,SET,CASTER.BASE.LOGIN,ERROR\r\n");
        assertEquals(false, events.get(2));
        assertEquals(2, disconnects);
        assertFalse(events.contains(true));
    }
}
