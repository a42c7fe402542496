package com.altarel.cash.free.icash

class MyAppGlideModule : aa.a_2()
