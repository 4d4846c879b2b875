// Stand-in for sea_monster (RongCloud's bundled network library): a request, used only as a type.
package com.sea_monster.c;

public class a_2 {
}
