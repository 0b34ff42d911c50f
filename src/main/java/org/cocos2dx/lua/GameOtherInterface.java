/*
 * Picks GameAfrhInterface as the GameInterfaceBase that GameInterface uses.
 */
package org.cocos2dx.lua;

public class GameOtherInterface
{
    public static GameInterfaceBase createInstance()
    {
        return new GameAfrhInterface();
    }
}
