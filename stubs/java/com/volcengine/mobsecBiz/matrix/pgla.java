// Stand-in for the Volcengine mobile-security SDK (com.volcengine.mobsecBiz, not served): the base
// class that metasec.dk.a_2 extends; the code calls none of its members.
package com.volcengine.mobsecBiz.matrix;

public class pgla {
}
