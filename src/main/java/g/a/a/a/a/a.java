/*
 * Holds a mutable set of settings with plain getters and setters, created through the static
 * factory d(). Defaults are 5 for a, 2 for e, 60000 for both b and c, and 5 * 1024 * 1024 =
 * 5242880 for d. j starts true and k starts false.
 */
package g.a.a.a.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a {
	private int a = 5;
	private int b = 60 * 1000;

	private int c = 60 * 1 * 1000;
	private long d = (long) 5 * 1024 * 1024;

	private String g;
	private int h;
	private String i;
	private final static int l = 2;
	private int e = 2;

	private List<String> f = new ArrayList<String>();

	private boolean j = true;

	private boolean k = false;

	public static a d() {
		return new a();
	}

	public int a() {
		return c;
	}

	public List<String> b() {
		// Returns a read-only view, so callers can change the list only through o.
		return Collections.unmodifiableList(f);
	}

	public String c() {
		return i;
	}

	public int e() {
		return a;
	}

	public int f() {
		return e;
	}

	public long g() {
		return d;
	}

	public String h() {
		return g;
	}

	public int i() {
		return h;
	}

	public int j() {
		return b;
	}

	public boolean k() {
		return k;
	}

	public boolean l() {
		return j;
	}

	public void m(boolean value) {
		this.k = value;
	}

	public void n(int value) {
		c = value;
	}

	public void o(List<String> excludeList) {
		if (excludeList == null || excludeList.size() == 0) {
			throw new IllegalArgumentException(
					"cname exclude list should not be null.");
		}
		this.f.clear();
		for (String each : excludeList) {
			// remove http(s)://
			if (each.contains("://")) {
				this.f.add(each.substring(each.indexOf("://") + 3));
			} else {
				this.f.add(each);
			}
		}
	}

	public void p(boolean value) {
		this.j = value;
	}

	public void q(int value) {
		this.a = value;
	}

	public void r(int value) {
		this.e = value;
	}

	public void s(long value) {
		this.d = value;
	}

	public void t(String value) {
		this.g = value;
	}

	public void u(int value) {
		this.h = value;
	}

	public void v(int value) {
		this.b = value;
	}

	public void w(String value) {
		this.i = value;
	}
}
