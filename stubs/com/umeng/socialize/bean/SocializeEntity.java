// Stand-in for Umeng's social SDK entity that a finished share hands back (sharing is not rebuilt here).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
