/*
 * Keeps controller state in static maps of drives, drive groups and virtual drives, and answers
 * each command against those maps instead of against hardware. The first command, or any INIT,
 * loads that state, and every command first zeroes the reply. Each command then lets running
 * background operations finish by wall-clock time before it is dispatched by opcode. Commands that
 * change state edit the maps or the loaded properties in memory, and append 256-byte event records
 * to a log. GET_EVENTS returns that log in batches of at most 15 records, newer than the sequence
 * number passed in.
 */
package RalviNex.LibraryAPI.StoreLib;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stands in for the native storage library, the controller firmware and the server's OS disk view.
 * The state comes from a plain properties file (system property storelib.state, else the classpath
 * resource /controller.properties) and lives in memory; replies use the little-endian layouts the decoders read.
 */
public final class StoreLib
{
	public static final int REPLY_SIZE = 4096;

	public static final int INIT = 0, GET_CTRL_INFO = 1, GET_LD_LIST = 2, GET_LD_INFO = 3, GET_PD_LIST = 4,
			GET_PD_INFO = 5, GET_ARRAY_LIST = 6, GET_ARRAY_INFO = 7, GET_BBU_INFO = 8, GET_BBU_STATUS = 9,
			GET_MFC_DEFAULTS = 10, GET_LD_SNAPSHOT_INFO = 11, GET_LD_REPOSITORY_SPACE = 12, GET_LD_REPOSITORY_LDS = 13,
			GET_PARTITION_INFO = 14, GET_DRIVE_DISTRIBUTION = 15, GET_LD_ALLOWED_OPS = 16, GET_EVENTS = 17,
			GET_CONFIG_ALLOWED = 18, ADD_CONFIG = 19, LD_SET_PROPERTIES = 20, LD_RENAME = 21, LD_DELETE = 22,
			LD_START_CC = 23, LD_ABORT_CC_BGI = 24, LD_START_INIT = 25, LD_ABORT_FGI = 26, LD_RECON = 27,
			LD_CLEAR_BAD_BLOCKS = 28, CTRL_SILENCE_ALARM = 29, CTRL_FLASH_FW = 30, GET_PF_INFO = 31,
			PF_DEACTIVATE_TRIAL = 32, PF_SECURE = 33, PF_VALIDATE_KEY = 34, PF_ACTIVATE_KEY = 35;

	public static final int EVT_LD_PROPERTIES_CHANGED = 73, EVT_LD_STATE_CHANGED = 81, EVT_REPOSITORY_80 = 357,
			EVT_REPOSITORY_95 = 376, EVT_REPOSITORY_FULL = 358, EVT_OP_STARTED = 401, EVT_CONFIG_CHANGED = 402,
			EVT_OP_FINISHED = 403, EVT_OP_ABORTED = 404, EVT_ALARM_SILENCED = 405, EVT_FW_FLASHED = 406,
			EVT_PF_CHANGED = 407;

	// status codes
	private static final int INVALID = 3, NO_DEVICE = 12, NOT_NOW = 50, KEY_REFUSED = 91, KEY_VAULT = 93;
	// background operations, numbered as the bits of MR_LD_PROGRESS.active
	private static final int CC = 0, BGI = 1, FGI = 2, RECON = 3;
	private static final String[] OP_NAMES = { "Consistency check", "Background initialization", "Initialization",
			"Reconstruction" };
	private static final String[] BBU_FLAGS = { "learnCycleActive", "learnCycleRequested", "dischargeActive",
			"replacePack", "remainingCapacityLow" };

	private static final class Pd
	{
		int id, type, media, slot;
		long blocks;
		boolean fde, failed;
		String model;
	}

	private static final class Ld
	{
		int id, seq, prl, stripe, drives, defCache, access, diskCache, pinned, badBlocks, encryption, power;
		int autoSnap, autoDelete, pits, capLeft, snapState, repository, usage;
		boolean sscd, consistent, snapshot, isRepo;
		String name, osDisk, partitions, holes;
		int[] arr;          // array ref of each span
		long[] start;       // start block of each span
		long per, alloc;    // blocks per drive: in use, and allocated (larger while a reconstruction runs)
		List<Integer> assoc = new ArrayList<>();
		int op = -1;        // running background operation, or -1
		long opStart, opMs;
	}

	private static Properties cfg;
	private static final TreeMap<Integer, Pd> pds = new TreeMap<>();
	private static final TreeMap<Integer, int[]> arrays = new TreeMap<>();
	private static final TreeMap<Integer, Ld> lds = new TreeMap<>();
	private static final List<byte[]> log = new ArrayList<>();
	private static int evtSeq; // never reset, so sequence numbers keep rising across INIT
	private static int ldSeq;

	private StoreLib()
	{
	}

	/** Runs one command on controller ctrlId; returns the status (0 = success) and writes the answer into reply. */
	public static synchronized int command(int ctrlId, int opcode, int target, byte[] param, byte[] reply)
	{
		if (opcode == INIT || cfg == null)
		{
			load();
		}
		Arrays.fill(reply, (byte) 0);
		if (opcode == INIT)
		{
			// In this stub INIT always reports exactly one controller and reloads the state file,
			// dropping every change made since the last load; any controller id other than 0 then
			// gets NO_DEVICE, unlike the native library, which reports the controllers it actually
			// finds.
			put(reply, 0, 4, 1);
			return 0;
		}
		if (ctrlId != 0)
		{
			return NO_DEVICE;
		}
		tick();
		switch (opcode)
		{
		case GET_CTRL_INFO:
			ctrlInfo(reply);
			return 0;
		case GET_LD_LIST:
			put(reply, 0, 4, lds.size());
			int i = 4;
			for (int id : lds.keySet())
			{
				reply[i++] = (byte) id;
			}
			return 0;
		case GET_PD_LIST:
			return list(reply, pds.keySet());
		case GET_ARRAY_LIST:
			return list(reply, arrays.keySet());
		case GET_PD_INFO:
			return pdInfo(pds.get(target), reply);
		case GET_ARRAY_INFO:
			return arrayInfo(target, reply);
		case GET_BBU_INFO:
		case GET_BBU_STATUS:
			return bbu(opcode == GET_BBU_INFO, reply);
		case GET_MFC_DEFAULTS:
			reply[0] = (byte) num("ctrl.treatR1EAsR10", 0);
			return 0;
		case GET_DRIVE_DISTRIBUTION:
			return distribution(param, reply);
		case GET_EVENTS:
			return events(param == null || param.length < 4 ? -1 : get(param, 0, 4), reply);
		case GET_CONFIG_ALLOWED:
			put(reply, 0, 4, num("ctrl.configAllowed", 1) != 0 ? 1 : 0);
			return 0;
		case ADD_CONFIG:
			return addConfig(param);
		case CTRL_SILENCE_ALARM:
			return silenceAlarm();
		case CTRL_FLASH_FW:
			return flash(param);
		case GET_PF_INFO:
			pfInfo(reply);
			return 0;
		case PF_DEACTIVATE_TRIAL:
		case PF_SECURE:
			return premium(opcode);
		case PF_VALIDATE_KEY:
		case PF_ACTIVATE_KEY:
			return KEY_REFUSED; // licence rule: every key is refused
		default:
			if (opcode < GET_LD_INFO || opcode > LD_CLEAR_BAD_BLOCKS)
			{
				return 1;
			}
			Ld l = lds.get(target);
			return l == null ? NO_DEVICE : ldCommand(opcode, l, param, reply);
		}
	}

	// ---- state file ----

	private static void load()
	{
		Properties p = new Properties();
		String file = System.getProperty("storelib.state");
		try (InputStream in = file != null ? new FileInputStream(file)
				: StoreLib.class.getResourceAsStream("/controller.properties"))
		{
			if (in != null)
			{
				p.load(in);
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		cfg = p;
		pds.clear();
		arrays.clear();
		lds.clear();
		log.clear();
		for (int ref : ids("array"))
		{
			arrays.put(ref, ints(str("array." + ref + ".pds", "")));
		}
		Set<Integer> pdIds = ids("pd");
		for (int[] a : arrays.values())
		{
			for (int id : a)
			{
				pdIds.add(id);
			}
		}
		for (int id : pdIds)
		{
			String k = "pd." + id + ".";
			Pd d = new Pd();
			d.id = id;
			d.type = str(k + "type", "SAS").equalsIgnoreCase("SATA") ? 3 : 2;
			d.media = str(k + "media", "HDD").equalsIgnoreCase("SSD") ? 1 : 0;
			d.blocks = num(k + "sizeMB", 286102) * 2048;
			d.fde = num(k + "fde", 0) != 0;
			d.failed = num(k + "failed", 0) != 0;
			d.model = str(k + "model", (d.type == 2 ? "SAS " : "SATA ") + (d.media == 1 ? "SSD" : "HDD"));
			d.slot = (int) num(k + "slot", id);
			pds.put(id, d);
		}
		for (int id : ids("ld"))
		{
			String k = "ld." + id + ".";
			Ld l = new Ld();
			l.id = id;
			l.seq = ++ldSeq;
			l.arr = ints(str(k + "arrays", "0"));
			l.drives = arrays.get(l.arr[0]).length;
			l.prl = (int) num(k + "raid", 0);
			l.stripe = (int) num(k + "stripe", 7);
			l.name = str(k + "name", "");
			String read = str(k + "read", "ahead"), write = str(k + "write", "WB");
			l.defCache = (read.equals("ahead") ? 0x04 : 0) | (str(k + "io", "direct").equals("cached") ? 0x60 : 0)
					| (write.equals("AWB") ? 0x11 : write.equals("WB") ? 0x01 : 0);
			l.access = Arrays.asList("RW", "", "RO", "blocked").indexOf(str(k + "access", "RW"));
			l.diskCache = Arrays.asList("unchanged", "enable", "disable").indexOf(str(k + "diskCache", "unchanged"));
			l.consistent = num(k + "consistent", 1) != 0;
			l.pinned = (int) num(k + "pinnedCache", 0);
			l.badBlocks = (int) num(k + "badBlocks", 0);
			l.encryption = (int) num(k + "encryption", 0);
			l.power = (int) num(k + "powerSave", 0);
			l.sscd = num(k + "sscd", 0) != 0;
			for (int a : ints(str(k + "associated", "")))
			{
				l.assoc.add(a);
			}
			l.osDisk = str(k + "osDisk", "");
			l.partitions = str(k + "partitions", "");
			l.snapshot = num(k + "snapshot", 0) != 0;
			l.repository = (int) num(k + "repository", -1);
			l.autoSnap = (int) num(k + "autoSnapshot", 0);
			l.autoDelete = (int) num(k + "autoDeleteOldest", 1);
			l.pits = (int) num(k + "pits", 0);
			l.capLeft = (int) num(k + "capacityLeft", 100);
			l.snapState = (int) num(k + "snapshotState", 0);
			l.isRepo = num(k + "isRepository", 0) != 0;
			l.usage = (int) num(k + "usage", 0);
			l.holes = str(k + "holes", "");
			if (!place(l, num(k + "sizeMB", 0) * 2048, Long.MAX_VALUE / 4))
			{
				throw new IllegalStateException("ld." + id + " does not fit in its drive groups");
			}
			lds.put(id, l);
		}
		for (Ld l : lds.values())
		{
			if (l.isRepo && l.usage >= 80)
			{
				int code = l.usage >= 100 ? EVT_REPOSITORY_FULL : l.usage >= 95 ? EVT_REPOSITORY_95 : EVT_REPOSITORY_80;
				post(code, l, "Snapshot repository VD " + l.id + " is " + Math.min(100, l.usage) + "% full");
			}
		}
	}

	/** Ids N of the keys "prefix.N.something". */
	private static Set<Integer> ids(String prefix)
	{
		Set<Integer> s = new TreeSet<>();
		for (String k : cfg.stringPropertyNames())
		{
			String[] part = k.split("\\.");
			if (part.length == 3 && part[0].equals(prefix))
			{
				s.add(Integer.parseInt(part[1]));
			}
		}
		return s;
	}

	private static String str(String key, String def)
	{
		return cfg.getProperty(key, def).trim();
	}

	private static long num(String key, long def)
	{
		String v = str(key, "");
		return v.isEmpty() ? def : Long.parseLong(v);
	}

	private static int[] ints(String list)
	{
		return list.isEmpty() ? new int[0] : Arrays.stream(list.split(",")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
	}

	// ---- bytes ----

	private static void put(byte[] b, int off, int len, long v)
	{
		for (int i = 0; i < len; i++)
		{
			b[off + i] = (byte) (v >> (8 * i));
		}
	}

	private static int get(byte[] b, int off, int len)
	{
		int v = 0;
		for (int i = len - 1; i >= 0; i--)
		{
			v = (v << 8) | (b[off + i] & 0xFF);
		}
		return len == 2 ? (short) v : v;
	}

	private static void putStr(byte[] b, int off, int len, String s)
	{
		byte[] a = s.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(a, 0, b, off, Math.min(a.length, len - 1));
	}

	private static String getStr(byte[] b, int off, int len)
	{
		int end = off;
		while (end < Math.min(off + len, b.length) && b[end] != 0)
		{
			end++;
		}
		return new String(b, off, end - off, StandardCharsets.US_ASCII).trim();
	}

	private static int list(byte[] reply, Set<Integer> ids)
	{
		put(reply, 0, 4, ids.size());
		int i = 4;
		for (int id : ids)
		{
			put(reply, i, 2, id);
			i += 2;
		}
		return 0;
	}

	// ---- geometry ----

	private static long arraySize(int ref)
	{
		long m = Long.MAX_VALUE;
		for (int id : arrays.get(ref))
		{
			m = Math.min(m, pds.get(id).blocks);
		}
		return m == Long.MAX_VALUE ? 0 : m;
	}

	/** Free per-drive segments {start, length} of an array, computed from the spans of its LDs. */
	private static List<long[]> free(int ref)
	{
		List<long[]> used = new ArrayList<>(), free = new ArrayList<>();
		for (Ld l : lds.values())
		{
			for (int i = 0; i < l.arr.length; i++)
			{
				if (l.arr[i] == ref)
				{
					used.add(new long[] { l.start[i], l.alloc });
				}
			}
		}
		used.sort(Comparator.comparingLong(u -> u[0]));
		long at = 0, size = arraySize(ref);
		for (long[] u : used)
		{
			if (u[0] > at)
			{
				free.add(new long[] { at, u[0] - at });
			}
			at = Math.max(at, u[0] + u[1]);
		}
		if (size > at)
		{
			free.add(new long[] { at, size - at });
		}
		return free;
	}

	// data drives of a span as a fraction num/den of its drives
	private static long dataNum(Ld l)
	{
		return l.prl == 5 ? l.drives - 1 : l.prl == 6 ? l.drives - 2 : l.drives;
	}

	private static long dataDen(Ld l)
	{
		return l.prl == 1 || l.prl == 17 ? 2 : 1;
	}

	private static long blocks(Ld l, long per)
	{
		return per * l.arr.length * dataNum(l) / dataDen(l);
	}

	/** Allocates the LD (size in blocks, 0 = all that fits, at most cap) in the first free segment of each span array. */
	private static boolean place(Ld l, long size, long cap)
	{
		long unit = l.arr.length * dataNum(l);
		long per = (size * dataDen(l) + unit - 1) / unit;
		if (size == 0)
		{
			per = cap * dataDen(l) / unit;
			for (int ref : l.arr)
			{
				per = Math.min(per, free(ref).stream().mapToLong(f -> f[1]).max().orElse(0));
			}
		}
		long[] start = new long[l.arr.length];
		for (int i = 0; i < start.length && per > 0; i++)
		{
			start[i] = -1;
			for (long[] f : free(l.arr[i]))
			{
				if (f[1] >= per)
				{
					start[i] = f[0];
					break;
				}
			}
			if (start[i] < 0)
			{
				return false;
			}
		}
		l.start = start;
		l.per = l.alloc = per;
		return per > 0;
	}

	private static boolean fits(int prl, int n)
	{
		return prl == 0 ? n >= 1 : prl == 1 ? n >= 2 && n % 2 == 0 : prl == 5 || prl == 17 ? n >= 3 : prl == 6 && n >= 4;
	}

	private static int state(Pd d)
	{
		boolean online = false;
		for (int[] a : arrays.values())
		{
			for (int id : a)
			{
				online |= id == d.id;
			}
		}
		return d.failed ? 2 : online ? 1 : 0;
	}

	private static int arrayOf(int pd)
	{
		for (int ref : arrays.keySet())
		{
			for (int id : arrays.get(ref))
			{
				if (id == pd)
				{
					return ref;
				}
			}
		}
		return -1;
	}

	private static int ldState(Ld l)
	{
		int failed = 0;
		for (int ref : l.arr)
		{
			for (int id : arrays.get(ref))
			{
				failed += pds.get(id).failed ? 1 : 0;
			}
		}
		if (failed == 0)
		{
			return 3;
		}
		if (l.prl == 6 && failed <= 2)
		{
			return failed;
		}
		return l.prl != 0 && failed == 1 ? 2 : 0;
	}

	private static long sscMB()
	{
		long mb = 0;
		for (Ld l : lds.values())
		{
			mb += l.sscd ? blocks(l, l.per) / 2048 : 0;
		}
		return mb;
	}

	private static int bbuFlags()
	{
		int f = 0;
		for (String s : str("bbu.flags", "").split(","))
		{
			int i = Arrays.asList(BBU_FLAGS).indexOf(s.trim());
			f |= i < 0 ? 0 : 1 << i;
		}
		return f;
	}

	private static boolean bbuPresent()
	{
		return num("bbu.present", 1) != 0;
	}

	/** Write back (without "always") falls to write through while the BBU is absent, failed, low or learning; always write back is current write back. */
	private static int currentCache(Ld l)
	{
		boolean weak = !bbuPresent() || (bbuFlags() & 0x19) != 0;
		return (l.defCache & 0x11) == 0x01 && weak ? l.defCache & ~0x01 : l.defCache & ~0x10;
	}

	/** Mapped OS disks in target id order; the index is the OS drive number. */
	private static List<Ld> osDisks()
	{
		List<Ld> m = new ArrayList<>();
		for (Ld l : lds.values())
		{
			if (!l.osDisk.isEmpty())
			{
				m.add(l);
			}
		}
		return m;
	}

	// ---- background operations and events ----

	/** Advances running operations by wall-clock time and finishes those that are done. */
	private static void tick()
	{
		long now = System.currentTimeMillis();
		for (Ld l : lds.values())
		{
			if (l.op >= 0 && now - l.opStart >= l.opMs)
			{
				int op = l.op;
				long before = blocks(l, l.per);
				l.op = -1;
				if (op == RECON)
				{
					l.per = l.alloc;
				}
				else
				{
					l.consistent = true;
				}
				post(EVT_OP_FINISHED, l, OP_NAMES[op] + " completed on VD " + l.id);
				if (blocks(l, l.per) != before)
				{
					post(EVT_LD_STATE_CHANGED, l, "State change on VD " + l.id + ": size now " + blocks(l, l.per) / 2048 + " MB");
				}
			}
		}
	}

	private static void startOp(Ld l, int op, boolean announce)
	{
		long mb = blocks(l, op == RECON ? l.alloc : l.per) / 2048;
		l.op = op;
		l.opStart = System.currentTimeMillis();
		l.opMs = Math.max(1, mb * 1000 / Math.max(1, num("ctrl.bgRateMB", 1024)));
		if (op != RECON)
		{
			l.consistent = op == CC && l.consistent;
		}
		if (announce)
		{
			post(EVT_OP_STARTED, l, OP_NAMES[op] + " started on VD " + l.id);
		}
	}

	private static void post(int code, Ld l, String text)
	{
		byte[] e = new byte[256];
		int type = code == EVT_LD_PROPERTIES_CHANGED ? 21 : code == EVT_LD_STATE_CHANGED ? 8
				: code == EVT_OP_STARTED || code == EVT_OP_FINISHED || code == EVT_OP_ABORTED ? 7 : l != null ? 2 : 0;
		put(e, 0, 4, ++evtSeq);
		put(e, 4, 4, System.currentTimeMillis() / 1000);
		put(e, 8, 4, code);
		e[12] = (byte) type;
		if (l != null)
		{
			e[16] = (byte) l.id;
			put(e, 18, 2, l.seq);
		}
		putStr(e, 112, 128, text);
		log.add(e);
	}

	private static int events(int last, byte[] reply)
	{
		int count = 0, newest = last;
		for (byte[] e : log)
		{
			int seq = get(e, 0, 4);
			if (seq > last && count < 15)
			{
				System.arraycopy(e, 0, reply, 8 + 256 * count++, 256);
				newest = seq;
			}
		}
		put(reply, 0, 4, count);
		put(reply, 4, 4, newest);
		return 0;
	}

	// ---- controller ----

	private static void ctrlInfo(byte[] r)
	{
		String alarm = str("ctrl.alarm", "on");
		put(r, 0, 4, (bbuPresent() ? 1 : 0) | (alarm.equals("none") ? 0 : 2) | (num("ctrl.nvram", 1) != 0 ? 4 : 0)
				| (num("pf.keyVault", 1) != 0 ? 0x100 : 0));
		put(r, 4, 4, 0x3F | (num("ctrl.supportLDBBM", 1) != 0 ? 1 << 10 : 0));
		int levels = 0;
		for (String s : str("ctrl.raidLevels", "0,1,5,6,17,00,10,50,60").split(","))
		{
			int bit = Arrays.asList("0", "1", "5", "6", "17").indexOf(s.trim());
			levels |= bit >= 0 ? 1 << bit : s.trim().length() == 2 ? 0x100 : 0;
		}
		put(r, 8, 4, levels);
		put(r, 12, 4, (num("ctrl.oceNoDriveAddition", 1) != 0 ? 1 : 0) | (num("ctrl.security", 0) != 0 ? 2 : 0)
				| (num("ctrl.fdeOnly", 0) != 0 ? 4 : 0));
		put(r, 16, 4, num("ctrl.maxSSCsizeMB", 0));
		put(r, 20, 4, sscMB());
		r[24] = (byte) num("ctrl.type", 1);
		r[25] = (byte) (alarm.equals("on") ? 1 : alarm.equals("silenced") ? 2 : 0);
		put(r, 32, 8, Long.parseUnsignedLong(str("ctrl.sasAddress", "500605b000000000"), 16));
		putStr(r, 40, 32, str("ctrl.product", "RAID Controller 8i"));
		putStr(r, 72, 32, serial());
		putStr(r, 104, 24, str("ctrl.fwVersion", "1.0.0"));
	}

	private static String serial()
	{
		return str("ctrl.serial", "SV00000001");
	}

	private static int bbu(boolean info, byte[] r)
	{
		if (!bbuPresent())
		{
			return NO_DEVICE;
		}
		int o = info ? 4 : 0;
		if (info)
		{
			put(r, 0, 4, 1215);
		}
		r[o] = (byte) num("bbu.type", 1);
		put(r, o + 2, 2, (bbuFlags() & 0x10) != 0 ? 3600 : 4050);
		r[o + 4] = 31;
		put(r, o + 8, 4, bbuFlags());
		return 0;
	}

	private static int silenceAlarm()
	{
		String alarm = str("ctrl.alarm", "on");
		if (alarm.equals("none"))
		{
			return NO_DEVICE;
		}
		if (alarm.equals("on"))
		{
			cfg.setProperty("ctrl.alarm", "silenced");
			post(EVT_ALARM_SILENCED, null, "Alarm silenced");
		}
		return 0;
	}

	private static int flash(byte[] image)
	{
		String text = image == null ? "" : new String(image, StandardCharsets.ISO_8859_1);
		int at = text.indexOf("FWVER=");
		if (at < 0)
		{
			return INVALID;
		}
		String version = text.substring(at + 6).split("[\r\n\0]", 2)[0].trim();
		if (version.isEmpty() || version.length() > 23)
		{
			return INVALID;
		}
		cfg.setProperty("ctrl.fwVersion", version);
		post(EVT_FW_FLASHED, null, "Firmware flashed: version " + version);
		return 0;
	}

	private static int pdInfo(Pd d, byte[] r)
	{
		if (d == null)
		{
			return NO_DEVICE;
		}
		int ref = arrayOf(d.id);
		boolean secured = false;
		for (Ld l : lds.values())
		{
			for (int a : l.arr)
			{
				secured |= a == ref && l.encryption != 0 && d.fde;
			}
		}
		put(r, 0, 2, d.id);
		r[2] = (byte) 252;
		r[3] = (byte) d.slot;
		r[4] = (byte) d.type;
		r[5] = (byte) d.media;
		r[6] = (byte) state(d);
		r[7] = (byte) ((d.fde ? 1 : 0) | (secured ? 2 : 0));
		put(r, 8, 8, d.blocks);
		putStr(r, 16, 24, d.model);
		put(r, 40, 2, ref);
		return 0;
	}

	private static int arrayInfo(int ref, byte[] r)
	{
		int[] a = arrays.get(ref);
		if (a == null)
		{
			return NO_DEVICE;
		}
		List<long[]> free = free(ref);
		put(r, 0, 2, ref);
		r[2] = (byte) a.length;
		r[3] = (byte) Math.min(8, free.size());
		put(r, 4, 8, arraySize(ref));
		for (int i = 0; i < a.length; i++)
		{
			put(r, 12 + 2 * i, 2, a[i]);
		}
		for (int i = 0; i < r[3]; i++)
		{
			put(r, 44 + 16 * i, 8, free.get(i)[0]);
			put(r, 52 + 16 * i, 8, free.get(i)[1]);
		}
		return 0;
	}

	private static int distribution(byte[] param, byte[] r)
	{
		List<Ld> mapped = osDisks();
		int n = 0;
		for (int no = 0; no < mapped.size() && n < 16; no++)
		{
			Ld l = mapped.get(no);
			boolean wanted = param == null;
			for (int i = 1; param != null && i <= (param[0] & 0xFF) && i < param.length; i++)
			{
				wanted |= (param[i] & 0xFF) == l.id;
			}
			if (wanted)
			{
				int o = 4 + 24 * n++;
				put(r, o, 2, l.id);
				put(r, o + 4, 4, no);
				putStr(r, o + 8, 16, l.osDisk);
			}
		}
		put(r, 0, 4, n);
		return 0;
	}

	// ---- virtual drives ----

	private static int ldCommand(int opcode, Ld l, byte[] p, byte[] r)
	{
		boolean busy = l.op >= 0;
		switch (opcode)
		{
		case GET_LD_INFO:
			ldInfo(l, r);
			return 0;
		case GET_LD_SNAPSHOT_INFO:
			return snapshotInfo(l, r);
		case GET_LD_REPOSITORY_SPACE:
			return repositorySpace(l, r);
		case GET_LD_REPOSITORY_LDS:
			if (!l.isRepo)
			{
				return NO_DEVICE;
			}
			int n = 0;
			for (Ld b : lds.values())
			{
				if (b.snapshot && b.repository == l.id)
				{
					r[4 + n++] = (byte) b.id;
				}
			}
			put(r, 0, 4, n);
			return 0;
		case GET_PARTITION_INFO:
			partitions(l, r);
			return 0;
		case GET_LD_ALLOWED_OPS:
			put(r, 0, 4, allowed(l));
			return 0;
		case LD_SET_PROPERTIES:
			if (p == null || p.length < 3 || (p[1] & 0xFF) > 3 || p[1] == 1 || (p[2] & 0xFF) > 2)
			{
				return INVALID;
			}
			if (busy)
			{
				return NOT_NOW;
			}
			l.defCache = p[0] & 0xFF;
			l.access = p[1];
			l.diskCache = p[2];
			post(EVT_LD_PROPERTIES_CHANGED, l, "Properties changed on VD " + l.id);
			return 0;
		case LD_RENAME:
			if (p == null)
			{
				return INVALID;
			}
			if (busy)
			{
				return NOT_NOW;
			}
			l.name = getStr(p, 0, 15);
			post(EVT_LD_PROPERTIES_CHANGED, l, "VD " + l.id + " renamed to " + l.name);
			return 0;
		case LD_DELETE:
			return delete(l);
		case LD_START_CC:
			if (busy || !ccPossible(l))
			{
				return NOT_NOW;
			}
			startOp(l, CC, true);
			return 0;
		case LD_ABORT_CC_BGI:
		case LD_ABORT_FGI:
			if (opcode == LD_ABORT_FGI ? l.op != FGI : l.op != CC && l.op != BGI)
			{
				return NOT_NOW;
			}
			post(EVT_OP_ABORTED, l, OP_NAMES[l.op] + " aborted on VD " + l.id);
			l.op = -1;
			return 0;
		case LD_START_INIT:
			if (busy || !l.osDisk.isEmpty())
			{
				return NOT_NOW;
			}
			startOp(l, FGI, true);
			return 0;
		case LD_RECON:
			return recon(l);
		default: // LD_CLEAR_BAD_BLOCKS
			if (busy)
			{
				return NOT_NOW;
			}
			l.badBlocks = 0;
			post(EVT_LD_PROPERTIES_CHANGED, l, "Bad blocks cleared on VD " + l.id);
			return 0;
		}
	}

	private static void ldInfo(Ld l, byte[] r)
	{
		r[0] = (byte) l.id;
		put(r, 2, 2, l.seq);
		putStr(r, 4, 16, l.name);
		r[20] = (byte) l.defCache;
		r[21] = (byte) currentCache(l);
		r[22] = (byte) l.access;
		r[23] = (byte) l.diskCache;
		r[24] = (byte) l.autoSnap;
		r[25] = (byte) (l.autoDelete != 0 ? 0 : 1);
		byte[] params = { (byte) l.prl, (byte) (l.prl == 17 ? 1 : 0), (byte) (l.arr.length > 1 ? 3 : 0), (byte) l.stripe, (byte) l.drives,
				(byte) l.arr.length, (byte) ldState(l), (byte) (l.sscd ? 1 : 0), (byte) (l.snapshot ? 1 : 0),
				(byte) l.pinned, (byte) (l.consistent ? 1 : 0), (byte) l.encryption, (byte) l.badBlocks };
		System.arraycopy(params, 0, r, 48, params.length);
		for (int i = 0; i < l.arr.length; i++)
		{
			put(r, 64 + 20 * i, 8, l.start[i]);
			put(r, 72 + 20 * i, 8, l.per);
			put(r, 80 + 20 * i, 2, l.arr[i]);
		}
		put(r, 144, 8, blocks(l, l.per));
		r[152] = (byte) (l.isRepo ? 1 : 0);
		r[153] = (byte) l.power;
		List<Integer> assoc = new ArrayList<>(l.assoc);
		for (Ld s : lds.values())
		{
			if (s.sscd && s.assoc.contains(l.id))
			{
				assoc.add(s.id); // a cached LD lists the SSD cache drives that cache it
			}
		}
		r[154] = (byte) Math.min(8, assoc.size());
		for (int i = 0; i < r[154]; i++)
		{
			r[155 + i] = (byte) (int) assoc.get(i);
		}
		if (l.op >= 0)
		{
			long elapsed = System.currentTimeMillis() - l.opStart;
			int o = 168 + 12 * l.op;
			put(r, 164, 4, 1 << l.op);
			put(r, o, 2, Math.min(99, elapsed * 100 / l.opMs));
			put(r, o + 4, 4, elapsed / 1000);
			put(r, o + 8, 4, (l.opMs - elapsed + 999) / 1000);
		}
	}

	private static boolean ccPossible(Ld l)
	{
		return l.prl != 0 && !l.sscd && ldState(l) == 3;
	}

	/** Per-drive blocks the LD can reach by growing into the free segment right after each span, or 0. */
	private static long reconTarget(Ld l)
	{
		long per = Long.MAX_VALUE;
		for (int i = 0; i < l.arr.length; i++)
		{
			long grow = 0;
			for (long[] f : free(l.arr[i]))
			{
				grow = f[0] == l.start[i] + l.alloc ? f[1] : grow;
			}
			per = Math.min(per, l.alloc + grow);
		}
		return per > l.alloc ? per : 0;
	}

	private static int allowed(Ld l)
	{
		if (l.op >= 0)
		{
			return l.op == FGI ? 1 << 10 : l.op == RECON ? 0 : 1 << 7;
		}
		int m = 1 << 2 | 1 << 3 | 1 << 9;
		m |= l.badBlocks != 0 && num("ctrl.supportLDBBM", 1) != 0 ? 1 : 0;
		m |= ccPossible(l) ? 1 << 6 : 0;
		m |= !l.sscd && num("ctrl.oceNoDriveAddition", 1) != 0 && reconTarget(l) > 0 ? 1 << 12 : 0;
		return m;
	}

	private static int recon(Ld l)
	{
		if (l.op >= 0 || l.sscd || num("ctrl.oceNoDriveAddition", 1) == 0)
		{
			return NOT_NOW;
		}
		long per = reconTarget(l);
		if (per == 0)
		{
			return INVALID;
		}
		l.alloc = per;
		startOp(l, RECON, true);
		return 0;
	}

	private static int delete(Ld l)
	{
		if (l.op >= 0 || !l.osDisk.isEmpty() || l.snapshot)
		{
			return NOT_NOW;
		}
		lds.remove(l.id);
		for (int ref : l.arr)
		{
			boolean inUse = false;
			for (Ld o : lds.values())
			{
				for (int a : o.arr)
				{
					inUse |= a == ref;
				}
			}
			if (!inUse)
			{
				arrays.remove(ref); // its drives become unconfigured good
			}
		}
		for (Ld o : lds.values())
		{
			o.assoc.remove((Integer) l.id);
		}
		post(EVT_CONFIG_CHANGED, null, "Configuration changed: VD " + l.id + " deleted");
		return 0;
	}

	private static int snapshotInfo(Ld l, byte[] r)
	{
		if (!l.snapshot)
		{
			return NO_DEVICE;
		}
		Ld repo = lds.get(l.repository);
		long size = repo == null ? 0 : blocks(repo, repo.per);
		r[0] = (byte) l.snapState;
		put(r, 2, 2, (l.capLeft * 65535L + 50) / 100);
		put(r, 4, 8, size);
		r[12] = (byte) l.repository;
		r[16] = (byte) Math.min(8, l.pits);
		long now = System.currentTimeMillis() / 1000;
		for (int i = 0; i < r[16]; i++)
		{
			put(r, 20 + 16 * i, 4, i + 1);
			put(r, 24 + 16 * i, 4, now - 3600L * (r[16] - i));
			put(r, 28 + 16 * i, 8, size * (100 - l.capLeft) / 100 / r[16]);
		}
		return 0;
	}

	private static int repositorySpace(Ld l, byte[] r)
	{
		if (!l.isRepo)
		{
			return NO_DEVICE;
		}
		int n = 0;
		for (String h : l.holes.isEmpty() ? new String[0] : l.holes.split(";"))
		{
			int[] v = Arrays.stream(h.split(":")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
			int o = 4 + 8 * n++;
			put(r, o, 4, v[0]);
			r[o + 4] = (byte) v[1];
			r[o + 5] = (byte) v[2];
		}
		r[0] = (byte) n;
		return 0;
	}

	private static void partitions(Ld l, byte[] r)
	{
		if (l.osDisk.isEmpty() || l.partitions.isEmpty())
		{
			return;
		}
		String[] kinds = l.partitions.split(",");
		long size = blocks(l, l.per), boot = Math.min(2097152, size / kinds.length);
		int boots = 0;
		for (String k : kinds)
		{
			boots += k.trim().equals("boot") ? 1 : 0;
		}
		long rest = (size - boots * boot) / Math.max(1, kinds.length - boots);
		put(r, 0, 4, Math.min(8, kinds.length));
		for (int i = 0; i < kinds.length && i < 8; i++)
		{
			boolean isBoot = kinds[i].trim().equals("boot");
			r[4 + 16 * i] = (byte) (isBoot ? 1 : 0);
			r[5 + 16 * i] = (byte) (isBoot ? 0xEF : 0x07);
			put(r, 12 + 16 * i, 8, isBoot ? boot : rest);
		}
	}

	// ---- configuration ----

	private static int addConfig(byte[] p)
	{
		if (num("ctrl.configAllowed", 1) == 0)
		{
			return NOT_NOW;
		}
		if (p == null || p.length < 2 || p.length < 2 + 34 * (p[0] & 0xFF) + 48 * (p[1] & 0xFF))
		{
			return INVALID;
		}
		List<Integer> newArrays = new ArrayList<>();
		List<Ld> newLds = new ArrayList<>();
		int status = addConfig(p, newArrays, newLds);
		if (status != 0)
		{
			for (Ld l : newLds)
			{
				lds.remove(l.id);
			}
			for (int ref : newArrays)
			{
				arrays.remove(ref);
			}
			return status;
		}
		post(EVT_CONFIG_CHANGED, null, "Configuration changed: " + newLds.size() + " VD(s) created");
		for (Ld l : newLds)
		{
			if (l.op >= 0)
			{
				post(EVT_OP_STARTED, l, OP_NAMES[l.op] + " started on VD " + l.id);
			}
		}
		return 0;
	}

	private static int addConfig(byte[] p, List<Integer> newArrays, List<Ld> newLds)
	{
		int na = p[0] & 0xFF, nl = p[1] & 0xFF;
		Set<Integer> taken = new HashSet<>();
		for (int a = 0; a < na; a++)
		{
			int o = 2 + 34 * a, n = p[o] & 0xFF;
			if (n < 1 || n > 16)
			{
				return INVALID;
			}
			int[] ids = new int[n];
			for (int i = 0; i < n; i++)
			{
				ids[i] = get(p, o + 2 + 2 * i, 2);
				Pd d = pds.get(ids[i]);
				if (d == null || state(d) != 0 || !taken.add(ids[i]))
				{
					return INVALID;
				}
			}
			int ref = 0;
			while (arrays.containsKey(ref))
			{
				ref++;
			}
			arrays.put(ref, ids);
			newArrays.add(ref);
		}
		for (int k = 0; k < nl; k++)
		{
			int o = 2 + 34 * na + 48 * k, spans = p[o + 6] & 0xFF;
			Ld l = new Ld();
			l.prl = p[o] & 0xFF;
			l.stripe = p[o + 1] & 0xFF;
			l.defCache = p[o + 2] & 0xFF;
			l.access = p[o + 3];
			l.diskCache = p[o + 4];
			l.sscd = p[o + 5] != 0;
			l.name = getStr(p, o + 16, 16);
			l.osDisk = l.partitions = l.holes = "";
			l.autoDelete = 1;
			l.capLeft = 100;
			l.repository = -1;
			if (spans < 1 || spans > 4 || l.stripe > 13)
			{
				return INVALID;
			}
			l.arr = new int[spans];
			for (int i = 0; i < spans; i++)
			{
				int ref = get(p, o + 32 + 2 * i, 2) & 0xFFFF;
				if ((ref & 0x8000) != 0)
				{
					ref = (ref & 0x7FFF) < newArrays.size() ? newArrays.get(ref & 0x7FFF) : -1;
				}
				if (!arrays.containsKey(ref))
				{
					return NO_DEVICE;
				}
				l.arr[i] = ref;
				if (!fits(l.prl, arrays.get(ref).length))
				{
					return INVALID;
				}
				for (int id : arrays.get(ref))
				{
					if (l.sscd && pds.get(id).media != 1)
					{
						return INVALID;
					}
				}
			}
			l.drives = arrays.get(l.arr[0]).length;
			long room = l.sscd ? (num("ctrl.maxSSCsizeMB", 0) - sscMB()) * 2048 : Long.MAX_VALUE / 4;
			if (!place(l, get(p, o + 8, 4) & 0xFFFFFFFFL | (long) get(p, o + 12, 4) << 32, room)
					|| blocks(l, l.per) > room)
			{
				return INVALID;
			}
			while (lds.containsKey(l.id))
			{
				l.id++;
			}
			l.seq = ++ldSeq;
			boolean redundant = l.prl != 0 && !l.sscd;
			l.consistent = !redundant;
			if (l.sscd)
			{
				for (Ld c : lds.values())
				{
					if (!c.sscd && l.assoc.size() < 8)
					{
						l.assoc.add(c.id);
					}
				}
			}
			lds.put(l.id, l);
			newLds.add(l);
			if (redundant)
			{
				startOp(l, BGI, false);
			}
		}
		return 0;
	}

	// ---- premium features ----

	/** Features as {name, status, expiry}; status 1 NVRAM, 2 key vault, 3 trial. */
	private static List<String[]> features()
	{
		List<String[]> f = new ArrayList<>();
		for (String s : str("pf.features", "").split(";"))
		{
			String[] v = s.trim().split(":");
			if (v.length == 3)
			{
				v[1] = "" + (1 + Arrays.asList("nvram", "keyvault", "trial").indexOf(v[1].trim()));
				f.add(v);
			}
		}
		return f;
	}

	private static void pfInfo(byte[] r)
	{
		putStr(r, 0, 32, str("pf.safeId", ""));
		putStr(r, 32, 32, serial());
		putStr(r, 64, 32, str("pf.keyVaultSerial", serial()));
		r[96] = (byte) num("pf.keyVault", 1);
		put(r, 100, 4, num("pf.trialDays", 0));
		List<String[]> f = features();
		r[104] = (byte) Math.min(16, f.size());
		for (int i = 0; i < r[104]; i++)
		{
			int o = 108 + 40 * i;
			putStr(r, o, 32, f.get(i)[0].trim());
			r[o + 32] = (byte) Integer.parseInt(f.get(i)[1]);
			put(r, o + 36, 4, Integer.parseInt(f.get(i)[2].trim()));
		}
	}

	private static int premium(int opcode)
	{
		List<String[]> f = features();
		if (opcode == PF_SECURE)
		{
			if (!str("pf.keyVaultSerial", serial()).equals(serial()))
			{
				return KEY_VAULT;
			}
			f.forEach(v -> v[1] = v[1].equals("1") ? "2" : v[1]);
		}
		else
		{
			if (!f.removeIf(v -> v[1].equals("3")))
			{
				return NOT_NOW;
			}
			cfg.setProperty("pf.trialDays", "0");
		}
		StringBuilder s = new StringBuilder();
		for (String[] v : f)
		{
			s.append(v[0]).append(':').append(new String[] { "", "nvram", "keyvault", "trial" }[Integer.parseInt(v[1])])
					.append(':').append(v[2]).append(';');
		}
		cfg.setProperty("pf.features", s.toString());
		post(EVT_PF_CHANGED, null, opcode == PF_SECURE ? "Premium features secured in the key vault"
				: "Trial premium features deactivated");
		return 0;
	}
}
