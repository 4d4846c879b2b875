// Stand-in for sea_monster (RongCloud's bundled network library): a request's result callback.
package com.sea_monster.c;

public interface b_2 {
    void onComplete(a_2 request, Object result);

    void onFailure(a_2 request, com.sea_monster.b.a_2 error);
}
