// Stand-in for the hapi video player library (com.hapi.player): the decoder engines a player can use.
package com.hapi.player.engine

enum class EngineType { IJK_PLAYER }
