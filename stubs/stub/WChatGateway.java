package stub;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.socket.Stream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stand-in for the web chat gateway, which can't be had here. It connects to the library's chat
 * host (CAPI.tcpServerStart), sends the activation event, answers each request with result 1 and,
 * for each WChatSay, sends back a wchat_recv event to the c1 it was given.
 *
 * Start: java -cp nxcapi.jar stub.WChatGateway host:port
 */
public class WChatGateway extends Thread {
	private final Socket sock;
	private final OutputStream out;

	public WChatGateway(String host, int port) throws IOException {
		sock = new Socket(host, port);
		out = sock.getOutputStream();
		setDaemon(true);
		setName("wchat-stand-in");
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.out.println("usage: stub.WChatGateway host:port");
			return;
		}
		String[] hp = args[0].split(":");
		WChatGateway g = new WChatGateway(hp[0], Integer.parseInt(hp[1]));
		System.out.println("web chat stand-in connected to " + args[0]);
		g.run();
	}

	private void send(Stream s) throws IOException {
		s.stream_flush();
		out.write(s.stream_get_payload(), 0, s.stream_get_size());
		out.flush();
	}

	public void close() {
		try { sock.close(); } catch (IOException e) {}
	}

	public void run() {
		try {
			// activation: tag 1 at byte 8, under the link-message function
			Stream hello = CtiServer.frame(0xA1, 0x5A, 0xfc);
			hello.stream_write_char(1);
			send(hello);
			DataInputStream in = new DataInputStream(sock.getInputStream());
			byte[] b;
			while ((b = CtiServer.read(in)) != null) {
				if (b[0] != (byte) 0xA1) continue;
				Stream r = new Stream(3 + ((b[1] & 0xFF) << 8 | (b[2] & 0xFF)), b);
				int gate = r.stream_read_int(), invoke = r.stream_read_short();
				send(CtiServer.reply(r, 0xA2, gate, invoke, 1));
				if (r.stream_get_scode() == 242) {	// WChatSay
					String c1 = r.stream_read_string(), id = r.stream_read_string();
					AttachData mime = r.stream_read_attach(), contents = r.stream_read_attach();
					Stream e = CtiServer.frame(0xA1, 0x47, 0x20);
					e.stream_write_string(c1);
					e.stream_write_string(id);
					e.stream_write_attach(mime);
					e.stream_write_attach(new AttachData("re: " + contents.data));
					send(e);
				}
			}
		} catch (IOException e) {
		}
		close();
	}
}
