package g.a.a.a.a;

import g.a.a.a.a.k.h_2;
import g.a.a.a.a.l.a0;
import g.a.a.a.a.l.a1;
import g.a.a.a.a.l.a2;
import g.a.a.a.a.l.b0;
import g.a.a.a.a.l.c0;
import g.a.a.a.a.l.c1;
import g.a.a.a.a.l.c2;
import g.a.a.a.a.l.d0;
import g.a.a.a.a.l.d2;
import g.a.a.a.a.l.e0;
import g.a.a.a.a.l.e2;
import g.a.a.a.a.l.f0;
import g.a.a.a.a.l.f2;
import g.a.a.a.a.l.g0;
import g.a.a.a.a.l.h0;
import g.a.a.a.a.l.i0;
import g.a.a.a.a.l.i_2;
import g.a.a.a.a.l.j0;
import g.a.a.a.a.l.j_2;
import g.a.a.a.a.l.k0;
import g.a.a.a.a.l.k_2;
import g.a.a.a.a.l.l0;
import g.a.a.a.a.l.l_2;
import g.a.a.a.a.l.m0;
import g.a.a.a.a.l.m1;
import g.a.a.a.a.l.m_2;
import g.a.a.a.a.l.n;
import g.a.a.a.a.l.n0;
import g.a.a.a.a.l.n1;
import g.a.a.a.a.l.o;
import g.a.a.a.a.l.o0;
import g.a.a.a.a.l.o1;
import g.a.a.a.a.l.p;
import g.a.a.a.a.l.p0;
import g.a.a.a.a.l.p1;
import g.a.a.a.a.l.q;
import g.a.a.a.a.l.q0;
import g.a.a.a.a.l.q1;
import g.a.a.a.a.l.r;
import g.a.a.a.a.l.r0;
import g.a.a.a.a.l.r1;
import g.a.a.a.a.l.s;
import g.a.a.a.a.l.s0;
import g.a.a.a.a.l.s1;
import g.a.a.a.a.l.t;
import g.a.a.a.a.l.t0;
import g.a.a.a.a.l.t1;
import g.a.a.a.a.l.u;
import g.a.a.a.a.l.u0;
import g.a.a.a.a.l.u1;
import g.a.a.a.a.l.v;
import g.a.a.a.a.l.v0;
import g.a.a.a.a.l.v1;
import g.a.a.a.a.l.w;
import g.a.a.a.a.l.w0;
import g.a.a.a.a.l.x;
import g.a.a.a.a.l.x0;
import g.a.a.a.a.l.x1;
import g.a.a.a.a.l.y;
import g.a.a.a.a.l.y0;
import g.a.a.a.a.l.y1;
import g.a.a.a.a.l.z;
import g.a.a.a.a.l.z0;
import g.a.a.a.a.l.z1;

import java.io.IOException;

public interface c {
    /**
     * h_2 here is g.a.a.a.a.k.h_2. The response class g.a.a.a.a.l.h_2 is a different type, always
     * written fully qualified.
     */
    h_2<y1> A(x1 request, g.a.a.a.a.h.a<x1, y1> callback);

    q0 B(p0 request) throws b, f;

    p1 C(o1 request) throws b, f;

    m0 D(l0 request) throws b, f;

    n1 E(m1 request) throws b, f;

    r F(q request) throws b, f;

    s0 G(r0 request) throws b, f;

    w0 H(v0 request) throws b, f;

    h_2<k0> I(j0 request, g.a.a.a.a.h.a<j0, k0> callback);

    h_2<o0> J(n0 request, g.a.a.a.a.h.a<n0, o0> callback);

    h_2<j_2> K(i_2 request, g.a.a.a.a.h.a<i_2, j_2> callback);

    y1 L(x1 request) throws b, f;

    h_2<g0> M(f0 request, g.a.a.a.a.h.a<f0, g0> callback);

    o0 N(n0 request) throws b, f;

    /**
     * Takes two strings and a long and returns a string; unlike the request methods it declares
     * only b.
     */
    String O(String first, String second, long value) throws b;

    h_2<c0> P(b0 request, g.a.a.a.a.h.a<b0, c0> callback);

    y Q(x request) throws b, f;

    h_2<m0> R(l0 request, g.a.a.a.a.h.a<l0, m0> callback);

    d2 S(c2 request) throws b, f;

    p T(o request) throws b, f;

    h_2<p1> U(o1 request, g.a.a.a.a.h.a<o1, p1> callback);

    g0 V(f0 request) throws b, f;

    h_2<r> W(q request, g.a.a.a.a.h.a<q, r> callback);

    a1 X(z0 request) throws b, f;

    r1 Y(q1 request) throws b, f;

    /**
     * Returns g.a.a.a.a.l.h_2 from a c1 request. z returns the same type from a g_2 request, and s
     * and y0 are their callback forms.
     */
    g.a.a.a.a.l.h_2 Z(c1 request) throws b, f;

    h_2<l_2> a(k_2 request, g.a.a.a.a.h.a<k_2, l_2> callback);

    i0 a0(h0 request) throws b, f;

    h_2<a0> b(z request, g.a.a.a.a.h.a<z, a0> callback);

    h_2<n1> b0(m1 request, g.a.a.a.a.h.a<m1, n1> callback);

    v1 c(u1 request) throws b, f;

    /**
     * Takes a g.a.a.a.a.i.i.c and returns nothing; no other member accepts that type.
     */
    void c0(g.a.a.a.a.i.i.c listener);

    h_2<n> d(m_2 request, g.a.a.a.a.h.a<m_2, n> callback);

    a0 d0(z request) throws b, f;

    /**
     * Takes a w request but returns a String and declares only b, and w has no callback
     * counterpart.
     */
    String e(w request) throws b;

    h_2<t> e0(s request, g.a.a.a.a.h.a<s, t> callback);

    l_2 f(k_2 request) throws b, f;

    t f0(s request) throws b, f;

    h_2<w0> g(v0 request, g.a.a.a.a.h.a<v0, w0> callback);

    e0 g0(d0 request) throws b, f;

    h_2<y> h(x request, g.a.a.a.a.h.a<x, y> callback);

    f2 h0(e2 request) throws b, f;

    h_2<y0> i(x0 request, g.a.a.a.a.h.a<x0, y0> callback);

    h_2<g.a.a.a.a.l.d> i0(g.a.a.a.a.l.c request, g.a.a.a.a.h.a<g.a.a.a.a.l.c, g.a.a.a.a.l.d> callback);

    h_2<u0> j(t0 request, g.a.a.a.a.h.a<t0, u0> callback);

    h_2<p> j0(o request, g.a.a.a.a.h.a<o, p> callback);

    /**
     * z1 maps to a2 in four members: the blocking k and s0 and the callback forms m and p0.
     */
    a2 k(z1 request) throws b, f;

    /**
     * Takes the same z1 request but returns nothing and declares only IOException.
     */
    void k0(z1 request) throws IOException;

    k0 l(j0 request) throws b, f;

    h_2<s0> l0(r0 request, g.a.a.a.a.h.a<r0, s0> callback);

    h_2<a2> m(z1 request, g.a.a.a.a.h.a<z1, a2> callback);

    c0 m0(b0 request) throws b, f;

    h_2<f2> n(e2 request, g.a.a.a.a.h.a<e2, f2> callback);

    /**
     * The only member returning boolean; it takes two strings and declares both b and f.
     */
    boolean n0(String first, String second) throws b, f;

    h_2<a1> o(z0 request, g.a.a.a.a.h.a<z0, a1> callback);

    h_2<e0> o0(d0 request, g.a.a.a.a.h.a<d0, e0> callback);

    j_2 p(i_2 request) throws b, f;

    h_2<a2> p0(z1 request, g.a.a.a.a.h.a<z1, a2> callback);

    y0 q(x0 request) throws b, f;

    h_2<v> q0(u request, g.a.a.a.a.h.a<u, v> callback);

    h_2<v1> r(u1 request, g.a.a.a.a.h.a<u1, v1> callback);

    h_2<g.a.a.a.a.l.b> r0(g.a.a.a.a.l.a request, g.a.a.a.a.h.a<g.a.a.a.a.l.a, g.a.a.a.a.l.b> callback);

    h_2<g.a.a.a.a.l.h_2> s(c1 request, g.a.a.a.a.h.a<c1, g.a.a.a.a.l.h_2> callback);

    a2 s0(z1 request) throws b, f;

    h_2<d2> t(c2 request, g.a.a.a.a.h.a<c2, d2> callback);

    /**
     * Unlike O and e, this string-returning method declares no checked exception.
     */
    String t0(String first, String second);

    h_2<q0> u(p0 request, g.a.a.a.a.h.a<p0, q0> callback);

    v u0(u request) throws b, f;

    h_2<r1> v(q1 request, g.a.a.a.a.h.a<q1, r1> callback);

    h_2<t1> v0(s1 request, g.a.a.a.a.h.a<s1, t1> callback);

    g.a.a.a.a.l.b w(g.a.a.a.a.l.a request) throws b, f;

    g.a.a.a.a.l.d w0(g.a.a.a.a.l.c request) throws b, f;

    h_2<i0> x(h0 request, g.a.a.a.a.h.a<h0, i0> callback);

    u0 x0(t0 request) throws b, f;

    t1 y(s1 request) throws b, f;

    h_2<g.a.a.a.a.l.h_2> y0(g.a.a.a.a.l.g_2 request, g.a.a.a.a.h.a<g.a.a.a.a.l.g_2, g.a.a.a.a.l.h_2> callback);

    g.a.a.a.a.l.h_2 z(g.a.a.a.a.l.g_2 request) throws b, f;

    n z0(m_2 request) throws b, f;
}
