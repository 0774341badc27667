// Stand-in for the caster server, which cannot be had here; see the README.
package caster;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the caster server, which can't be had here. It answers the app's text protocol
 * from a data file (see caster-data.txt beside it), one line a reply, ending CRLF, in GB2312.
 * Start: java stubs/caster/CasterServer.java <port> stubs/caster/caster-data.txt
 * A line "<rover> <state>" on standard input changes that rover's state and tells every client.
 */
public class CasterServer {
    static final Charset GB2312 = Charset.forName("GB2312");

    static class Rover {
        String base, id, state, live;
    }

    final Map<String, String> baseStates = new LinkedHashMap<>();
    final Map<String, List<String[]>> logs = new LinkedHashMap<>();
    final Map<String, Rover> rovers = new LinkedHashMap<>();
    final List<Client> clients = new CopyOnWriteArrayList<>();
    private final ServerSocket server;

    public CasterServer(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] f = line.trim().split(" +", 5);
            if (f[0].equals("base")) {
                baseStates.put(f[1], f[2]);
            } else if (f[0].equals("baselog") || f[0].equals("roverlog")) {
                logs.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[] {f[2], f[3] + " " + f[4]});
            } else if (f[0].equals("rover")) {
                Rover rover = new Rover();
                rover.base = f[1];
                rover.id = f[2];
                rover.state = f[3];
                rover.live = f[4];
                rovers.put(rover.id, rover);
            }
        }
        server = new ServerSocket(port);
        Thread accept = new Thread(this::acceptClients, "caster-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
        for (Client client : clients) client.socket.close();
    }

    private void acceptClients() {
        try {
            while (true) {
                Client client = new Client(server.accept());
                clients.add(client);
                Thread thread = new Thread(client::serve, "caster-client");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** Sets a rover's state and pushes the change to every connected client. */
    public synchronized void setRoverState(String roverId, String state) {
        Rover rover = rovers.get(roverId);
        if (rover == null) return;
        rover.state = state;
        for (Client client : clients) {
            client.send("@GNSS,SET,CASTER.ROVER.STATE,OK," + roverId + "|" + state + "|" + now());
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    class Client {
        final Socket socket;
        String base;
        final Set<String> subscribed = ConcurrentHashMap.newKeySet();

        Client(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String line) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\r\n").getBytes(GB2312));
                out.flush();
            } catch (IOException e) {
                clients.remove(this);
            }
        }

        void serve() {
            Thread pusher = new Thread(this::pushLive, "caster-live");
            pusher.setDaemon(true);
            pusher.start();
            try (InputStream in = socket.getInputStream()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, GB2312));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty()) answer(line.split(",", 3));
                }
            } catch (IOException e) {
                // the client went away
            }
            clients.remove(this);
            pusher.interrupt();
        }

        /** Every second, the live state line of each rover subscribed to. */
        void pushLive() {
            try {
                while (!socket.isClosed()) {
                    Thread.sleep(1000);
                    for (String id : subscribed) {
                        send("@GEROVERSTATE," + id + "|" + rovers.get(id).live);
                    }
                }
            } catch (InterruptedException e) {
                // the client went away
            }
        }

        void answer(String[] f) {
            String command = f[0] + "," + f[1];
            String arg = f.length > 2 ? f[2] : "";
            if (command.equals("SET,CASTER.BASE.LOGIN")) {
                String id = arg.split("\\|", 2)[0];
                boolean known = baseStates.containsKey(id);
                if (known) base = id;
                send("@GNSS,SET,CASTER.BASE.LOGIN," + (known ? "OK" : "ERROR"));
            } else if (base == null) {
                send("@GNSS," + command + ",ERROR,10");
            } else if (command.equals("GET,CASTER.BASE.STATE")) {
                String state = baseStates.get(arg);
                send(state == null ? "@GNSS," + command + ",ERROR,12" : "@GNSS," + command + ",OK," + state + "|" + now());
            } else if (command.equals("GET,CASTER.BASE.LOG") || command.equals("GET,CASTER.ROVER.LOG")) {
                List<String[]> records = logs.getOrDefault(arg, new ArrayList<>());
                for (int i = 0; i < records.size(); i++) {
                    send("@GNSS," + command + ",OK," + records.size() + "|" + (i + 1) + "|" + records.get(i)[0] + "|" + records.get(i)[1]);
                }
            } else if (command.equals("GET,CASTER.ROVER.LIST")) {
                List<Rover> own = new ArrayList<>();
                for (Rover rover : rovers.values()) if (rover.base.equals(base)) own.add(rover);
                if (own.isEmpty()) send("@GNSS," + command + ",ERROR,11");
                for (int i = 0; i < own.size(); i++) {
                    send("@GNSS," + command + ",OK," + own.size() + "|" + (i + 1) + "|" + own.get(i).id + "|" + own.get(i).state);
                }
            } else if (command.equals("LOG,GEROVERSTATE") && rovers.containsKey(arg)) {
                subscribed.add(arg);
            } else if (command.equals("UNLOG,GEROVERSTATE")) {
                subscribed.remove(arg);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        CasterServer caster = new CasterServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("caster stand-in listening on port " + caster.getPort());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            String[] f = line.trim().split(" +");
            if (f.length == 2) caster.setRoverState(f[0], f[1]);
        }
        // Without standard input it serves until killed.
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
