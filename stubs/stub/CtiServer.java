package stub;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.socket.Stream;
import com.nexus.capi.core.util.CIPHER;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the contact-centre CTI server, which drives phone switches and can't be had here.
 * It speaks the link's frames through the project's Stream and keeps only the state that requests
 * give it: the connections with their gates and monitored devices, the agents and the calls.
 *
 * Start: java -cp nxcapi.jar stub.CtiServer host:port [-standby peerhost:port] [-encrypt]
 *        [-users id:password,...]
 * With -standby it answers as the standby of the peer until the peer stops accepting, and then
 * acts as the active one. With -encrypt it sends and reads 0xEC frames after OpenServer.
 * A CLI command with -passwd (login, subscribe) is refused with 3009 unless the password is the
 * one -users gives its agent id; the nonce is not checked.
 * It sends a heartbeat on each connection every 10 s; the library's echoes are skipped.
 */
public class CtiServer extends Thread {
	static final byte VERSION = 0x28;

	static class Agent {
		String id, device, group = "0", part = "0";
		int mode = 1, reason, wmode;
	}

	static class Call {
		int id;
		List<String> parties = new ArrayList<String>();
		String uui = "", uei = "", ci = "";
		boolean answered;
		long start = System.currentTimeMillis();
		List<String[]> msgs = new ArrayList<String[]>();

		String far(String dev) {
			for (String p : parties)
				if (!p.equals(dev)) return p;
			return "";
		}

		String third(String dev) {
			String far = far(dev);
			for (String p : parties)
				if (!p.equals(dev) && !p.equals(far)) return p;
			return "";
		}

		String party(int i) {
			return parties.size() > i ? parties.get(i) : "";
		}
	}

	class Conn extends Thread {
		final Socket sock;
		OutputStream out;
		int gate;
		String app = "";
		boolean monitoring, cipher;
		Set<String> devices = ConcurrentHashMap.newKeySet();

		Conn(Socket sock) throws IOException {
			this.sock = sock;
			out = sock.getOutputStream();
			setDaemon(true);
		}

		synchronized void send(Stream s) {
			s.stream_flush();
			try {
				int n = s.stream_get_size();
				if (cipher) n = CIPHER.getInstance().encrypt(n, s.stream_get_payload());
				out.write(s.stream_get_payload(), 0, n);
				out.flush();
			} catch (Exception e) {
				close();
			}
		}

		synchronized void heartbeat() {
			try {
				out.write(new byte[] { (byte) 0xA4, 0, 0 });
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try { sock.close(); } catch (IOException e) {}
			conns.remove(this);
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(sock.getInputStream());
				byte[] b;
				while ((b = read(in)) != null) {
					int n = 3 + ((b[1] & 0xFF) << 8 | (b[2] & 0xFF));
					if (b[0] == (byte) 0xEC) n = CIPHER.getInstance().decrypt(n, b);
					else if (cipher && !(b[3] == 69 && b[4] == 70)) continue;	// only OpenServer comes plain
					if (b[0] == (byte) 0xA1) {
						synchronized (CtiServer.this) {
							handle(this, new Stream(n, b));
						}
					} else if (b[0] == (byte) 0xA2 && b[3] == (byte) 0x80) {	// DBMSResult's last frame
						Stream r = new Stream(n, b);
						send(reply(r, 0xA2, r.stream_get_gate(), r.stream_get_invoke(), 1));
					}
				}
			} catch (Exception e) {
			}
			close();
		}
	}

	private final ServerSocket server;
	private final InetSocketAddress peer;
	private final boolean encrypt;
	private final int heartbeat;
	private volatile boolean active;
	private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	private final Map<String, Agent> agents = new LinkedHashMap<String, Agent>();
	private final Map<Integer, Call> calls = new LinkedHashMap<Integer, Call>();
	private final Map<String, int[]> abandons = new LinkedHashMap<String, int[]>();
	private final Map<String, String> abandonRoutes = new LinkedHashMap<String, String>();
	private final Map<Integer, Integer> campaignLists = new LinkedHashMap<Integer, Integer>();
	private int gates = 0, callIds = 100, subscriptions = 0;
	/** agent id to password, for the CLI commands that carry -passwd */
	public final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	private Connection db;

	public CtiServer(String host, int port, String standbyOf, boolean encrypt) throws IOException {
		this(host, port, standbyOf, encrypt, 10000);
	}

	/** heartbeat: milliseconds between the heartbeats sent on each connection */
	public CtiServer(String host, int port, String standbyOf, boolean encrypt, int heartbeat) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName(host));
		peer = standbyOf == null ? null
				: new InetSocketAddress(standbyOf.split(":")[0], Integer.parseInt(standbyOf.split(":")[1]));
		active = peer == null;
		this.encrypt = encrypt;
		this.heartbeat = heartbeat;
		setName("cti-stand-in");
	}

	public int port() {
		return server.getLocalPort();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.out.println("usage: stub.CtiServer host:port [-standby peerhost:port] [-encrypt] [-users id:password,...]");
			return;
		}
		String[] hp = args[0].split(":");
		List<String> opts = Arrays.asList(args);
		int i = opts.indexOf("-standby");
		CtiServer s = new CtiServer(hp[0], Integer.parseInt(hp[1]), i > 0 ? args[i + 1] : null, opts.contains("-encrypt"));
		int u = opts.indexOf("-users");
		for (String user : u > 0 ? args[u + 1].split(",") : new String[0])
			s.passwords.put(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
		System.out.println("CTI stand-in listening on " + hp[0] + ":" + s.port() + (s.active ? " as active" : " as standby of " + args[i + 1]));
		s.run();
	}

	public void run() {
		if (!active) {
			Thread watch = new Thread(this::watchPeer, "cti-stand-in-peer");
			watch.setDaemon(true);
			watch.start();
		}
		Thread beat = new Thread(this::heartbeats, "cti-stand-in-heartbeat");
		beat.setDaemon(true);
		beat.start();
		while (!server.isClosed()) {
			try {
				Conn c = new Conn(server.accept());
				conns.add(c);
				c.start();
			} catch (IOException e) {
			}
		}
	}

	/** Stops accepting and drops every connection, as a stopped server does. */
	public void close() {
		try { server.close(); } catch (IOException e) {}
		for (Conn c : conns)
			c.close();
	}

	private void heartbeats() {
		while (!server.isClosed()) {
			try {
				Thread.sleep(heartbeat);
			} catch (InterruptedException e) {
				return;
			}
			for (Conn c : conns)
				c.heartbeat();
		}
	}

	private void watchPeer() {
		while (!server.isClosed() && !active) {
			try (Socket s = new Socket()) {
				s.connect(peer, 500);
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			} catch (IOException e) {
				active = true;
				System.out.println("peer " + peer + " is down: acting as active");
				for (Conn c : conns)
					if (c.gate != 0) haNotice(c);
			}
		}
	}

	/* ------------------------------------------------------------ frames */

	/** The next frame, heartbeats skipped, with room to decrypt it in place; null at the end. */
	static byte[] read(DataInputStream in) throws IOException {
		int type;
		while ((type = in.read()) == 0xA4)
			in.readFully(new byte[2]);
		if (type < 0) return null;
		int len = in.readUnsignedShort();
		byte[] b = new byte[len + 64];
		b[0] = (byte) type;
		b[1] = (byte) (len >> 8);
		b[2] = (byte) len;
		in.readFully(b, 3, len);
		return b;
	}

	static Stream frame(int type, int fcode, int scode) {
		Stream s = new Stream();
		s.stream_offset(8);
		s.stream_set_opcode((byte) type);
		s.stream_set_fcode(fcode);
		s.stream_set_scode(scode);
		s.stream_set_version(VERSION);
		return s;
	}

	static Stream reply(Stream req, int type, int gate, int invoke, int result) {
		Stream s = frame(type, req.stream_get_fcode(), req.stream_get_scode());
		s.stream_write_int(gate);
		s.stream_write_short(invoke);
		s.stream_write_int(result);
		return s;
	}

	private static Stream event(int scode, Conn c) {
		Stream s = frame(0xA1, 0x47, scode);
		LocalDateTime t = LocalDateTime.now();
		s.stream_write_short(t.getYear());
		s.stream_write_char(t.getMonthValue());
		s.stream_write_char(t.getDayOfMonth());
		s.stream_write_char(t.getHour());
		s.stream_write_char(t.getMinute());
		s.stream_write_char(t.getSecond());
		s.stream_write_short(1);	// center
		s.stream_write_short(0);
		s.stream_write_int(1);		// tenant
		s.stream_write_int(c.gate);
		if (scode != 252) {
			s.stream_write_char(1);	// server id
			s.stream_write_char(0);
			s.stream_write_char(0);	// call type
		}
		return s;
	}

	private void haNotice(Conn c) {
		Stream s = event(252, c);
		s.stream_write_int(0);
		s.stream_write_char(active ? 1 : 2);
		c.send(s);
	}

	private List<Conn> monitors(String device) {
		List<Conn> list = new ArrayList<Conn>();
		for (Conn c : conns)
			if (c.monitoring && c.devices.contains(device)) list.add(c);
		return list;
	}

	/** Sends call event id to the monitors of each named device, seen from that device. */
	private void callEvent(int id, Call call, List<String> devices) {
		for (String dev : new ArrayList<String>(devices)) {
			for (Conn c : monitors(dev)) {
				Stream s = event(id, c);
				s.stream_write_string(dev);
				s.stream_write_int(0);
				s.stream_write_string(call.uui);
				s.stream_write_int(call.id);
				s.stream_write_int(0);
				s.stream_write_int(0);	// cause
				String other = call.far(dev), third = call.third(dev);
				switch (id) {
				case 2:
				case 14:
					s.stream_write_int(0);
					s.stream_write_int(0);
					s.stream_write_string(id == 2 ? other : third);
					s.stream_write_string(id == 2 ? third : other);
					s.stream_write_string(String.join(",", call.parties));
					s.stream_write_string("");
					s.stream_write_string("");
					break;
				case 4:
					s.stream_write_string(other);
					s.stream_write_string(third);
					s.stream_write_string(call.party(1));
					s.stream_write_string(call.party(0));
					s.stream_write_char(0);
					s.stream_write_string("");
					s.stream_write_char(0);
					s.stream_write_char(0);
					s.stream_write_int(0);
					break;
				case 6:
					s.stream_write_string(other);
					s.stream_write_string(third);
					s.stream_write_string(call.party(1));
					break;
				case 10:
					s.stream_write_string(other);
					s.stream_write_string(call.party(1));
					s.stream_write_string(call.party(0));
					break;
				case 30:
					s.stream_write_short(1);
					s.stream_write_string(other);
					s.stream_write_string(third);
					break;
				case 13:
					break;
				default:
					s.stream_write_string(other);
				}
				s.stream_write_char(0xAA);
				s.stream_write_char(0xB0);
				s.stream_write_int(call.id);
				s.stream_write_char(0xB3);
				s.stream_write_attach(new AttachData(call.uei));
				s.stream_write_char(0xB4);
				s.stream_write_attach(new AttachData(call.ci));
				s.stream_write_char(0xFF);
				c.send(s);
			}
		}
	}

	private void agentEvent(Agent a) {
		for (Conn c : monitors(a.device)) {
			Stream s = event(201 + a.mode, c);
			s.stream_write_string(a.device);
			s.stream_write_int(0);
			s.stream_write_string(a.id);
			s.stream_write_string(a.group);
			s.stream_write_int(0);
			s.stream_write_char(a.reason);
			c.send(s);
		}
	}

	/* ------------------------------------------------------------ state */

	private Call call(int id) {
		Call call = calls.get(id);
		if (call == null) {
			call = new Call();
			call.id = id;
		}
		return call;
	}

	private Call dial(String calling, String called, String uui, String uei, String ci) {
		Call call = new Call();
		call.id = ++callIds;
		call.parties.add(calling);
		call.parties.add(called);
		call.uui = uui;
		call.uei = uei;
		call.ci = ci;
		calls.put(call.id, call);
		callEvent(10, call, Arrays.asList(calling));
		callEvent(4, call, call.parties);
		return call;
	}

	private Call callOf(String device) {
		for (Call call : calls.values())
			if (call.parties.contains(device)) return call;
		return null;
	}

	private boolean busy(Agent a) {
		return callOf(a.device) != null;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private List<Agent> agents(int group, int part, boolean ready, boolean busy) {
		List<Agent> list = new ArrayList<Agent>();
		for (Agent a : agents.values())
			if (num(a.group) == group && (part == 0 || num(a.part) == part)
					&& (!ready || a.mode == 3) && (!busy || busy(a)))
				list.add(a);
		return list;
	}

	private static void agentBrief(Stream s, List<Agent> list) {
		s.stream_write_short(list.size());
		for (Agent a : list) {
			s.stream_write_string(a.id);
			s.stream_write_int(num(a.device));
			s.stream_write_char(0);
			s.stream_write_short(0);
		}
	}

	private static void agentFull(Stream s, List<Agent> list, int max) {
		list = list.subList(0, Math.min(max, list.size()));
		s.stream_write_short(list.size());
		for (Agent a : list) {
			s.stream_write_string(a.id);
			s.stream_write_string("agent " + a.id);
			s.stream_write_int(num(a.group));
			s.stream_write_string(a.group);
			s.stream_write_int(num(a.part));
			s.stream_write_string(a.part);
			s.stream_write_int(num(a.device));
			s.stream_write_char(0);
			s.stream_write_short(0);
		}
	}

	private static boolean match(String filter, String value) {
		return filter.isEmpty() || filter.equals(value);
	}

	private List<Agent> filter(String device, String id, String group, String part, String mode) {
		List<Agent> list = new ArrayList<Agent>();
		for (Agent a : agents.values())
			if (match(device, a.device) && match(id, a.id) && match(group, a.group) && match(part, a.part)
					&& match(mode, Integer.toString(a.mode)))
				list.add(a);
		return list;
	}

	/* ------------------------------------------------------------ requests */

	private void handle(Conn c, Stream r) throws Exception {
		int fcode = r.stream_get_fcode(), scode = r.stream_get_scode();
		if (fcode == 69 && scode == 70) {
			openServer(c, r);
			return;
		}
		int gate = r.stream_read_int();
		int invoke = r.stream_read_short();
		Stream s = reply(r, 0xA2, gate, invoke, 1);
		switch (fcode) {
		case 65:
			switchFunction(c, r, s, scode);
			break;
		case 66:
			if (scode == 30) c.monitoring = true;
			else if (scode == 40) c.monitoring = false;
			else if (scode == 60) s.stream_write_int(callOf(r.stream_read_string()) != null ? 2 : 1);
			break;
		case 69:
			serverFunction(c, r, s, scode, gate, invoke);
			break;
		case -128:
			cli(c, r, s, gate, invoke);
			return;
		}
		c.send(s);
	}

	private void openServer(Conn c, Stream r) {
		r.stream_read_char();
		r.stream_read_char();
		String device = r.stream_read_string();
		c.app = r.stream_read_string();
		c.gate = ++gates;
		c.devices.add(device);
		Stream s = reply(r, 0xA2, c.gate, 1, 1);
		s.stream_write_int(0);
		s.stream_write_char(active ? 1 : 2);
		s.stream_write_int(0);	// OpenServer reads the state from a reply of 30 bytes or more
		s.stream_write_int(0);
		c.cipher = encrypt;
		c.send(s);
		haNotice(c);
	}

	private void switchFunction(Conn c, Stream r, Stream s, int scode) {
		Call call;
		switch (scode) {
		case 101: {	// MakeCall, and Bargein with "barge-in" in its fourth string
			String calling = r.stream_read_string(), called = r.stream_read_string(), uui = r.stream_read_string();
			boolean barge = "barge-in".equals(r.stream_read_string());
			r.stream_read_string();
			String uei = r.stream_read_attach().data, ci = r.stream_read_attach().data;
			call = callOf(called);
			if (barge && call != null) {
				call.parties.add(calling);
				callEvent(2, call, call.parties);
			} else {
				dial(calling, called, uui, uei, ci);
			}
			break;
		}
		case 20:	// Answer
			call = call(r.stream_read_int());
			call.answered = true;
			callEvent(6, call, withDevice(call, r.stream_read_string()));
			break;
		case 40: {	// Clear
			call = call(r.stream_read_int());
			String device = r.stream_read_string();
			List<String> parties = new ArrayList<String>(call.parties);
			if (!parties.contains(device)) parties.add(device);
			callEvent(3, call, parties);
			calls.remove(call.id);
			if (!call.answered && call.parties.size() > 1) {
				int[] a = abandons.computeIfAbsent(call.party(0), k -> new int[3]);
				a[0] = (int) (System.currentTimeMillis() / 1000);
				a[1]++;
				a[2] += (int) ((System.currentTimeMillis() - call.start) / 1000);
				abandonRoutes.put(call.party(0), call.party(1));
			}
			break;
		}
		case 90:	// Hold
		case 120:	// Retrieve
			call = call(r.stream_read_int());
			callEvent(scode == 90 ? 8 : 12, call, withDevice(call, r.stream_read_string()));
			break;
		case 60: {	// Consult
			call = call(r.stream_read_int());
			String calling = r.stream_read_string(), called = r.stream_read_string();
			r.stream_read_char();
			String uui = r.stream_read_string();
			r.stream_read_string();
			r.stream_read_string();
			callEvent(8, call, withDevice(call, calling));
			dial(calling, called, uui, r.stream_read_attach().data, r.stream_read_attach().data);
			break;
		}
		case 110: {	// Reconnect: clear the active call, retrieve the held one
			Call act = call(r.stream_read_int());
			String calling = r.stream_read_string();
			r.stream_read_char();
			call = call(r.stream_read_int());
			callEvent(3, act, withDevice(act, calling));
			calls.remove(act.id);
			callEvent(12, call, withDevice(call, calling));
			break;
		}
		case 130:	// Transfer
		case 50: {	// Conference
			Call act = call(r.stream_read_int());
			String calling = r.stream_read_string();
			r.stream_read_char();
			call = call(r.stream_read_int());
			for (String p : act.parties)
				if (!call.parties.contains(p)) call.parties.add(p);
			calls.remove(act.id);
			if (!call.parties.contains(calling)) call.parties.add(calling);
			calls.put(call.id, call);
			List<String> parties = new ArrayList<String>(call.parties);
			if (scode == 130) call.parties.remove(calling);
			callEvent(scode == 130 ? 14 : 2, call, parties);
			break;
		}
		case 172:	// SingleStepTransfer
		case 171: {	// SingleStepConference
			call = call(r.stream_read_int());
			String calling = r.stream_read_string();
			if (scode == 172) r.stream_read_char();
			String called = r.stream_read_string();
			if (!call.parties.contains(calling)) call.parties.add(calling);
			call.parties.add(called);
			calls.put(call.id, call);
			List<String> parties = new ArrayList<String>(call.parties);
			if (scode == 172) call.parties.remove(calling);
			callEvent(scode == 172 ? 14 : 2, call, parties);
			break;
		}
		case 221: {	// agent state: Logon, Logoff, NotReady, Ready, OtherWork, AfterWork
			String device = r.stream_read_string();
			int mode = r.stream_read_char();
			String id = r.stream_read_string();
			Agent a = agents.computeIfAbsent(id, k -> new Agent());
			a.id = id;
			a.device = device;
			String group = r.stream_read_string(), part = r.stream_read_string();
			if (mode == 0 || !group.equals("0")) a.group = group;
			if (mode == 0 || !part.equals("0")) a.part = part;
			a.mode = mode;
			a.reason = r.stream_read_char();
			a.wmode = r.stream_read_char();
			agentEvent(a);
			break;
		}
		default:
			break;
		}
	}

	private static List<String> withDevice(Call call, String device) {
		List<String> list = new ArrayList<String>(call.parties);
		if (!list.contains(device)) list.add(device);
		return list;
	}

	private void serverFunction(Conn c, Stream r, Stream s, int scode, int gate, int invoke) {
		switch (scode) {
		case 30:	// CloseServer
			c.monitoring = false;
			break;
		case 10:	// AddDevice
			r.stream_read_char();
			r.stream_read_char();
			c.devices.add(r.stream_read_string());
			break;
		case 100: {	// AddDevices
			r.stream_read_char();
			r.stream_read_char();
			int n = r.stream_read_short();
			for (int i = 0; i < n; i++)
				c.devices.add(r.stream_get_version() == 40 ? r.stream_read_string() : Integer.toString(r.stream_read_int()));
			break;
		}
		case 80:	// RemoveDevice
			c.devices.remove(r.stream_read_string());
			break;
		case 91:	// AgentReadyGet
		case 135:	// AgentReadyGetW
		case 92:	// AgentBusyGet
		case 151: {	// AgentBusyGetII
			int group = scode == 151 ? r.stream_read_int() : r.stream_read_short();
			int part = scode == 151 ? r.stream_read_int() : r.stream_read_short();
			List<Agent> list = agents(group, part, scode == 91 || scode == 135, scode == 92 || scode == 151);
			if (scode == 135) {
				int wmode = r.stream_read_char();
				list.removeIf(a -> a.wmode != wmode);
			}
			agentBrief(s, list);
			break;
		}
		case 96:	// AgentReadyGetEx
		case 152: {	// AgentReadyGetII
			int group = scode == 152 ? r.stream_read_int() : r.stream_read_short();
			int part = scode == 152 ? r.stream_read_int() : r.stream_read_short();
			agentFull(s, agents(group, part, true, false), r.stream_read_short());
			break;
		}
		case 93: {	// GetAgentCount
			List<String> groups = Arrays.asList(r.stream_read_attach().data.split(","));
			int mode = r.stream_read_char(), count = 0;
			for (Agent a : agents.values())
				if (groups.contains(a.group) && a.mode == mode) count++;
			s.stream_write_int(count);
			break;
		}
		case 97: {	// AgentGetBySkill
			r.stream_read_int();
			r.stream_read_int();
			int mode = r.stream_read_char();
			int max = r.stream_read_short();
			List<Agent> list = new ArrayList<Agent>();
			for (Agent a : agents.values())
				if (a.mode == mode && list.size() < max) list.add(a);
			s.stream_write_short(list.size());
			for (Agent a : list) {
				s.stream_write_string("agent " + a.id);
				s.stream_write_int(num(a.device));
				s.stream_write_string(a.id);
			}
			break;
		}
		case 194:	// GetAgent
		case 199: {	// GetAgentEx
			String[] f = new String[9];
			for (int i = 0; i < 9; i++)
				f[i] = i < 6 && scode == 199 ? r.stream_read_attach().data : r.stream_read_string();
			List<Agent> list = filter(f[0], f[1], f[4], f[5], f[6]);
			int max = num(f[scode == 199 ? 8 : 7]);
			if (max > 0 && list.size() > max) list = list.subList(0, max);
			int seq = 0;
			for (Agent a : list) {
				Stream p = reply(r, 0xA0, gate, invoke, seq++);
				p.stream_write_string("1");
				p.stream_write_string(a.group);
				p.stream_write_string(a.part);
				p.stream_write_string(a.device);
				p.stream_write_string(a.id);
				p.stream_write_string("agent " + a.id);
				if (scode == 199) p.stream_write_char(0);
				p.stream_write_char(a.mode);
				if (scode == 199) p.stream_write_char(0);
				p.stream_write_char(0);
				if (scode == 199) p.stream_write_char(0);
				p.stream_write_char(0);
				p.stream_write_short(0);
				if (scode == 199) p.stream_write_attach(new AttachData(""));
				c.send(p);
			}
			if (scode == 199) {
				s.stream_write_attach(new AttachData(Integer.toString(list.size())));
				s.stream_write_int(list.size());
			}
			break;
		}
		case 110: {	// QueryAgentStatusEx
			String id = r.stream_read_string();
			String device = Integer.toString(r.stream_read_int());
			Agent a = agents.get(id);
			if (a == null)
				for (Agent b : agents.values())
					if (b.device.equals(device)) a = b;
			if (a == null) {
				s.stream_offset(14);
				s.stream_write_int(3019);
				break;
			}
			s.stream_write_string(a.id);
			s.stream_write_char(201 + a.mode);
			s.stream_write_int(num(a.device));
			s.stream_write_char(0);
			s.stream_write_char(0);
			s.stream_write_short(0);
			s.stream_write_char(0);
			break;
		}
		case 130: {	// WaitTimeGet: calls to the queue not yet answered
			r.stream_read_int();
			String queue = r.stream_read_string();
			int count = 0, time = 0;
			for (Call call : calls.values())
				if (!call.answered && call.party(1).equals(queue)) {
					count++;
					time = Math.max(time, (int) ((System.currentTimeMillis() - call.start) / 1000));
				}
			s.stream_write_int(time);
			s.stream_write_short(count);
			break;
		}
		case 195: {	// GetAbandonCallInfo
			String ani = r.stream_read_string();
			int[] a = abandons.getOrDefault(ani, new int[3]);
			s.stream_write_string(ani);
			s.stream_write_string(abandonRoutes.getOrDefault(ani, ""));
			s.stream_write_int(a[0]);
			s.stream_write_int(a[1]);
			s.stream_write_int(a[2]);
			break;
		}
		case 196: {	// GetDnMasterbyKey: the devices that connections of that application monitor
			int limit = r.stream_read_int();
			String app = r.stream_read_string();
			Map<String, String> dns = new LinkedHashMap<String, String>();
			for (Conn k : conns)
				if (k.app.equals(app))
					for (String d : k.devices)
						if (dns.size() < limit) dns.put(d, k.app);
			s.stream_write_int(dns.size());
			for (Map.Entry<String, String> e : dns.entrySet()) {
				s.stream_write_string(e.getKey());
				s.stream_write_string(e.getValue());
			}
			break;
		}
		case 197: {	// RequestReason
			r.stream_read_int();
			String device = r.stream_read_string();
			r.stream_read_string();
			int reason = r.stream_read_short();
			Call call = callOf(device);
			for (Conn k : monitors(device)) {
				Stream e = event(222, k);
				e.stream_write_int(0);
				e.stream_write_int(num(device));
				e.stream_write_short(reason);
				e.stream_write_string(call != null ? call.uui : "");
				k.send(e);
			}
			break;
		}
		case 198: {	// RequestPrevMsg: the chat messages of the call
			Call call = call(r.stream_read_int());
			int seq = 0;
			for (String[] m : call.msgs) {
				Stream p = reply(r, 0xA0, gate, invoke, seq);
				p.stream_write_int(call.id);
				p.stream_write_string(m[1]);
				p.stream_write_string(m[0]);
				p.stream_write_char(0);
				p.stream_write_short(++seq);
				p.stream_write_attach(new AttachData(m[2]));
				c.send(p);
			}
			break;
		}
		case 220: {	// SendChatMessage
			Call call = call(r.stream_read_int());
			String calling = r.stream_read_string(), called = r.stream_read_string();
			if (r.stream_get_version() != 40) r.stream_read_int();
			String mime = r.stream_read_attach().data, contents = r.stream_read_attach().data;
			call.msgs.add(new String[] { calling, called, contents });
			calls.putIfAbsent(call.id, call);
			Call chat = new Call();
			chat.id = call.id;
			chat.uui = call.uui;
			chat.parties.addAll(Arrays.asList(called, calling));
			chat.uei = contents;
			chat.ci = mime;
			callEvent(30, chat, Arrays.asList(called));
			break;
		}
		case 170: {	// SetUEIData
			r.stream_read_char();
			Call call = call(r.stream_read_int());
			call.uei = r.stream_read_attach().data;
			calls.putIfAbsent(call.id, call);
			break;
		}
		case 171: {	// GetUEIData
			r.stream_read_char();
			Call call = call(r.stream_read_int());
			s.stream_write_attach(new AttachData(call.uei));
			s.stream_write_attach(new AttachData(call.ci));
			break;
		}
		case 252: {	// PwdConfirm, the device an int or a string
			byte[] b = r.stream_get_payload();
			int size = r.stream_get_size();
			boolean asInt = size >= 24 && 24 + ((b[22] & 0xFF) << 8 | (b[23] & 0xFF)) == size;
			String device = asInt ? Integer.toString(r.stream_read_int()) : r.stream_read_string();
			int confirm = r.stream_read_int();
			String attach = r.stream_read_attach().data;
			for (Conn k : monitors(device)) {
				Stream e = event(253, k);
				e.stream_write_int(0);
				e.stream_write_int(num(device));
				e.stream_write_int(confirm);
				e.stream_write_attach(new AttachData(attach));
				k.send(e);
			}
			break;
		}
		case 160:	// SQLExecute, on an in-memory H2 database
		case 94: {	// SQLQuery: one progress record a row, its columns joined by the request's separator
			r.stream_read_string();
			int max = scode == 94 ? r.stream_read_short() : 0;
			String sep = scode == 94 ? Character.toString((char) r.stream_read_char()) : "";
			String query = r.stream_read_attach().data;
			try {
				if (db == null) db = DriverManager.getConnection("jdbc:h2:mem:");
				try (Statement st = db.createStatement()) {
					if (scode == 160) {
						st.execute(query);
						break;
					}
					ResultSet rs = st.executeQuery(query);
					int cols = rs.getMetaData().getColumnCount();
					for (int seq = 0; seq < max && rs.next(); seq++) {
						StringBuilder row = new StringBuilder();
						for (int i = 1; i <= cols; i++)
							row.append(i > 1 ? sep : "").append(rs.getString(i));
						Stream p = reply(r, 0xA0, gate, invoke, seq);
						p.stream_write_attach(new AttachData(row.toString()));
						c.send(p);
					}
				}
			} catch (SQLException e) {
				s.stream_offset(14);
				s.stream_write_int(3009);
			}
			break;
		}
		case 245: {	// SetCampaignListHandle: keeps each campaign's list count
			r.stream_read_int();
			int campaign = r.stream_read_int();
			r.stream_read_int();
			r.stream_read_char();
			r.stream_read_int();
			r.stream_read_string();
			campaignLists.put(campaign, r.stream_read_int());
			break;
		}
		case 246: {	// GetMaxCPSQ: CAPI.getMaxCPSQ reads the first int, RioHost.getResponse the third
			int ciod = r.stream_read_int(), campaign = r.stream_read_int();
			s.stream_write_int(campaignLists.getOrDefault(campaign, 0));
			s.stream_write_int(ciod);
			s.stream_write_int(campaignLists.getOrDefault(campaign, 0));
			break;
		}
		default:
			break;
		}
	}

	private void cli(Conn c, Stream r, Stream s, int gate, int invoke) {
		String id = r.stream_read_string();
		String cli = r.stream_read_attach().data;
		String[] w = cli.trim().split("\\s+");
		Stream e = null;
		int pw = Arrays.asList(w).indexOf("-passwd");
		if (pw > 0 && (pw + 1 == w.length || !w[pw + 1].equals(passwords.get(w[2])))) {
			s.stream_offset(14);
			s.stream_write_int(3009);
		} else if (w[0].equals("login")) {
			c.gate = ++gates;
			c.app = id;
			s = reply(r, 0xA2, c.gate, invoke, 1);
			s.stream_write_short(0);
			s.stream_write_int(c.gate);
		} else if (w[0].equals("subscribe")) {
			String[] records = { "ssid", "ss" + (++subscriptions) };
			for (int i = 0; i < records.length; i++) {
				Stream p = reply(r, 0xA0, gate, invoke, i);
				p.stream_write_attach(new AttachData(records[i]));
				c.send(p);
			}
		} else if (w[0].equals("monitor")) {
			int ready = 0;
			for (Agent a : agents.values())
				if (a.mode == 3) ready++;
			e = event(18, c);
			e.stream_write_string(id);
			e.stream_write_string("mime=text/plain;service=" + (w.length > 1 ? w[1] : "stat"));
			e.stream_write_char(0xE1);
			e.stream_write_attach(new AttachData("agents`ready`calls"));
			e.stream_write_char(0xE2);
			e.stream_write_attach(new AttachData(agents.size() + "`" + ready + "`" + calls.size()));
		}
		c.send(s);
		if (e != null) c.send(e);
	}
}
