/*
 * Lists every level identifier as enum constants with no fields or constructor arguments, grouped
 * visually by an LP<n> prefix. LevelPackName collects levels by asking each Level for its
 * LevelName and its pack. Each constant's ordinal follows its position here, so inserting a
 * constant in the middle shifts the ordinal of every constant after it.
 */
package ru.tallefen.boxpairsglob.levels;

/**
 * Матчасть для проверок уровней, игрового поля
 */
public enum LevelName {

    /**
     * The empty parentheses call the implicit no-argument constructor, so constants carry nothing
     * beyond their name and ordinal.
     */
    Test(),
    Easy(), Medium(), Cross(), Cross3D(), Fourteen(), Cheops(), Galera(), Hard(),

    /**
     * The LP<n> prefix is part of the name only; LevelPackName decides a level's pack through
     * Level.getLevelPackName, not by parsing this prefix.
     */
    LP1One(),
    LP1Two(),
    LP1Three(),
    LP1Four(),
    LP1Five(),

    LP2One(),
    LP2Two(),
    LP2Three(),
    LP2Four(),
    LP2Five(),
    LP2Six(),

    LP3Heart(),
    LP3Sphere(),
    LP3Tulip(),
    LP3Rose(),
    LP3Umbrella(),

    LP43D(),
    LP4Table(),
    LP4Word(),
    LP4Rocket(),
    LP4Tower(),

    /**
     * Tower has no pack prefix although it sits in this block, so code that matches names by
     * prefix would miss it.
     */
    Tower(),
    LP5Castle(),
    LP5Arc(),
    LP5Tower(),
    LP5Well(),
    LP5Cloud(),

    LP6Coliseum(),
    LP6Home(),
    LP6MinLabirintum(),
    LP6MaxLabirintum(),
    LP6Columns(),

    LP7Building(),
    LP7Bed(),
    LP7SpacePyramid(),
    LP7Rocket(),
    LP7SpacePlate(),

    LP8Dinner(),
    LP8Cap(),
    LP8Flat(),
    LP8Darts(),
    LP8Face(),

    LP9BigCube(),
    LP9Makivara(),
    LP9MirrirCube(),
    LP9StopChaos(),
    LP9TV(),


    LP10Arcs(),
    LP10HeadPhones(),
    LP10BigTower(),
    LP10CubicHeart(),
    LP10LibGDX(),


    LP11Cubical(),
    LP11Enigmatic(),
    LP11Stairs(),
    LP11Triangle(),
    LP11Cross(),

    LP12Tor(),
    LP12Rings(),
    LP12Tank(),
    LP12Tray(),
    LP12Ancient(),

    LP13BigTree(),
    LP13TRex(),
    LP13Gun(),
    LP13Monument(),
    LP13Butterfly(),

    LP14SimpleCross(),
    LP14SimpleCols(),
    LP14SimpleCube(),
    LP14SimpleBoxes(),
    LP14SimpleRows(),
    LP14SimpleTwinBox(),

    LP15RoundColoumn(),
    LP15Bear(),
    LP15Rainbow(),
    LP15MultiRays(),
    LP15Romb(),
    LP15DoubleS(),

    LP16Palaces(),
    LP16Barbell(),
    LP16Displays(),
    LP16MysteryCubes(),
    LP16Pagodas(),

    LP17Piles(),
    LP17Squared(),
    LP17Hexsagon(),
    LP17FiguresX(),
    LP17SeaWeed(),

    LP18Plinth(),
    LP18Pillar(),
    LP18Flags(),
    LP18Candies(),
    LP18InsideSquared(),

    LP19InvertedHouses(),
    LP19MultiTriangles(),
    LP19HourGlass(),
    LP19WheelInRomb(),
    LP19Reeling(),

    LP20Cradles(),
    LP20Tets(),
    LP20Lamps(),
    LP20Basket(),
    LP20Stretchers(),

    LP21Pyramids(),
    LP21Dumbell(),
    LP21RoadSign(),
    LP21Fences(),
    LP21Snakes(),

    LP22Chair(),
    LP22Okt(),
    LP22Scales(),
    LP22Competition(),
    LP22Fract(),

    LP23Resistor(),
    LP23CurentSources(),
    LP23Transistor(),
    LP23Diodes(),
    LP23Capacitor(),

    LP24IntegralCircuit(),
    LP24AlphavitABC(),
    LP24DualWheel(),
    LP24EndlessConectiones(),
    LP24SignNumber(),

    LP25Sigmas(),
    LP25SquareRoot(),
    LP25FormulesMC(),
    LP25DissymmetryZ(),
    LP25OmegaLiteral(),

    LP26Clubs(),
    LP26Spades(),
    LP26Hearts(),
    LP26Bubies(),
    LP26MixCardSuit(),

    LP27Lightning(),
    LP27Element(),
    LP27MagicBox(),
    LP27AthleticShell(),
    /**
     * The semicolon ends the constant list; the enum declares no members after it.
     */
    LP27HorizontalBar();

}
