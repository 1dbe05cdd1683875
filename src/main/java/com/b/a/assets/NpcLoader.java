/*
 * Parses enemy-wave data files into four parallel static lists and then turns them into one Wave
 * per file in npcs. initLists must run before loadAll, because parseFile appends to lists that
 * initLists creates. Each parseFile call adds exactly one entry to headers, routes, stats and
 * cells, so index i in all four lists refers to the same file. buildNpcs depends on that
 * alignment. The enabled flag turns both public entry points into no-ops.
 */
package com.b.a.assets;

import com.badlogic.gdx.utils.Array;
import com.b.a.store.FileUtils;
import com.b.game.ui.EmitterPattern;
import com.b.game.ui.Wave;

/**
 * 加载npc数据
 */
public final class NpcLoader {
	/**
	 * Filled by buildNpcs in parse order: normal0–4, then small0–4, then bomber0–4, giving 15
	 * waves per load.
	 */
	public static Array npcs;
	static Array cells;
	static Array headers;
	static Array routes;
	static Array stats;
	static Array reserves;
	static Array holders;
	static Array scratch;
	static boolean enabled = true;

	//初始化集合
	public static void initLists() {
		if (enabled) {
			npcs = new Array();
			cells = new Array();
			routes = new Array();
			headers = new Array();
			stats = new Array();
			reserves = new Array();
			holders = new Array();
			scratch = new Array();
		}
	}
	
	//对波段数据进行解析
	private static void parseFile(String path) {
		// Text before the first '#' is discarded. layers[1] is the header, layers[2] the emitter
		// rows and layers[3] the wave rows. A file with fewer than three '#' throws
		// ArrayIndexOutOfBoundsException.
		String[] layers = FileUtils.readTextFile(path).split("#");
		String header = layers[1];
		String data = layers[2];
		String waveData = layers[3];
		String[] col1 = header.trim().split("\t");
		int[] prop = new int[col1.length];
		for (int i = 0; i < prop.length; i++) {
			prop[i] = Integer.parseInt(col1[i].trim());
		}
		headers.add(prop);

		// Rows are split on "\r\n" only. The first four tab columns of a row fill its stat row,
		// and every later column is a comma list that becomes one route entry. For example,
		// "1\t2\t3\t4\t5,6\t7" yields stat {1,2,3,4} and route {{5,6},{7}}.
		String[] col2 = waveData.trim().split("\r\n");
		Array route = new Array();
		int[][] stat = new int[col2.length][4];
		for (int i = 0; i < col2.length; i++) {
			String[] col3 = col2[i].trim().split("\t");
			Array tmp = new Array();
			for (int j = 0; j < col3.length; j++) {
				if (j < 4) {
					stat[i][j] = Integer.parseInt(col3[j].trim());
				} else {
					String[] arr = col3[j].trim().split(",");
					int[] tmp1 = new int[arr.length];
					for (int k = 0; k < tmp1.length; k++) {
						tmp1[k] = Integer.parseInt(arr[k].trim());
					}
					tmp.add(tmp1);
				}
			}
			route.add(tmp);
		}

		// Copies the nested Arrays into a jagged int[][][], keeping each row's own entry count.
		int[][][] tmp4 = new int[route.size][][];
		for (int i = 0; i < tmp4.length; i++) {
			tmp4[i] = new int[((Array)route.get(i)).size][];
			for (int j = 0; j < tmp4[i].length; j++) {
				tmp4[i][j] = (int[]) ((Array)route.get(i)).get(j);
			}
		}

		System.out.println("打印测试==================================");
		for (int i = 0; i < tmp4.length; i++) {
			for (int j = 0; j < tmp4[i].length; j++) {
				for (int k = 0; k < tmp4[i][j].length; k++) {
					System.out.print(tmp4[i][j][k] + ",");
				}
				System.out.print("|");
			}
			System.out.println();
		}

		routes.add(tmp4);
		stats.add(stat);

		// Each emitter row needs at least 15 tab columns. Column 0 is parsed but not passed on,
		// and columns 1–14 go to configure. Damage comes from header column 1, not from the row.
		String[] col4 = data.trim().split("\r\n");
		int[][] list = new int[col4.length][];
		EmitterPattern[] cell = new EmitterPattern[col4.length];
		for (int i = 0; i < list.length; i++) {
			String[] col = col4[i].trim().split("\t");
			cell[i] = new EmitterPattern();
			list[i] = new int[col.length];
			for (int j = 0; j < list[i].length; j++) {
				list[i][j] = Integer.parseInt(col[j].trim());
			}
			cell[i].damage = prop[1];
			cell[i].configure(list[i][1], list[i][2], list[i][3], list[i][4], list[i][5], list[i][6], list[i][7], list[i][8], list[i][9], list[i][10], list[i][11], list[i][12], list[i][13], list[i][14]);
		}
		cells.add(cell);
	}

	//所有波段数据的加载
	public static void loadAll() {
		if (enabled == false) return;
		long start = System.currentTimeMillis();

		for (int i = 0; i < 5; i++) {
			parseFile("res/data/normal" + i + ".txt");
		}
		for (int i = 0; i < 5; i++) {
			parseFile("res/data/small" + i + ".txt");
		}
		for (int i = 0; i < 5; i++) {
			parseFile("res/data/bomber" + i + ".txt");
		}
		buildNpcs();
		
		long end = System.currentTimeMillis();
		System.out.println("npc数据载入耗费时间=" + (end - start));
	}

	private static void buildNpcs() {
		// Iterates over cells.size and reads headers columns 1 and 2 at the same index.
		for (int i = 0; i < cells.size; i++) {
			Wave wave = new Wave();
			wave.init(((int[]) headers.get(i))[1], ((int[]) headers.get(i))[2], (int[][][]) routes.get(i), (int[][]) stats.get(i), (EmitterPattern[]) cells.get(i));
			npcs.add(wave);
		}
	}
}
