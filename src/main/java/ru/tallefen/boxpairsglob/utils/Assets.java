/*
 * Lazily creates and caches the game's shared resources in static fields: an AssetManager with
 * queued model and picture textures, a texture atlas, a localized text bundle, a skybox instance,
 * and builders for board, box and flat models. Box models are built from one cached ModelData and
 * texture provider, share one Material, and each gets its own area of the texture chosen from a
 * number. resetDiceTextureVars drops those box caches so the next box reads the current dice
 * texture again.
 */
package ru.tallefen.boxpairsglob.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.utils.TextureProvider;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import ru.tallefen.boxpairsglob.MathUtils;
import ru.tallefen.boxpairsglob.levels.Level;
import ru.tallefen.boxpairsglob.levels.LevelPackName;
import ru.tallefen.boxpairsglob.levels.LevelsManager;
import ru.tallefen.boxpairsglob.model.DiceTexture;
import ru.tallefen.boxpairsglob.model.FlatTypes;
import ru.tallefen.boxpairsglob.settings.Storage;

public class Assets {

    /**
     * Created on the first assetsManager call; every texture provider in this class reads from
     * this one manager.
     */
    private static AssetManager assets;
    private static TextureAtlas atlas;
    private static I18NBundle myBundle;

    public static AssetManager assetsManager() {
        if (assets == null) {
            loadAssets();
        }
        return assets;
    }

    public static TextureAtlas textureAtlas() {
        if (atlas == null) {
            // Loaded on first use and kept for the life of the process.
            atlas = new TextureAtlas(Gdx.files.internal("data/textures/mainatlas.atlas"));
        }
        return atlas;
    }

    private static void loadAssets() {
        // load only queues assets, so textures become usable after the manager is updated or
        // finishes; getLevelImageNow forces a single picture on demand.
        assets = new AssetManager();
        assets.load("data/flat1.obj", Model.class);
        for (DiceTexture diceTexture: DiceTexture.values()) {
            assets.load(diceTexture.getPath(), Texture.class);
        }
        assets.load("data/box/question.jpg", Texture.class);
        //загружаем ниже в менеджер
        for (LevelPackName packName: LevelPackName.values()) {
            assets.load(packName.getPicturePath(), Texture.class);
        }
        // Level boards (ChooseLevelScreen) take level pictures through getNewBoardModel too.
        for (Level level: LevelsManager.getAllLevels()) {
            // The path is built the same way in getNewBoardModel and getLevelImageNow, so picture
            // names must match across all three.
            assets.load("data/box/"+level.getPictureName()+".jpg", Texture.class);
        }
    }

    private static ObjLoader objLoader = new ObjLoader();

    /**
     * One board ModelData, loaded once and changed by every getNewBoardModel call.
     */
    static ModelData boardModelData = null;

    /**
     * Adds each stack frame followed by a newline; the exception message is not included, and an
     * empty trace gives an empty string.
     */
    public static String stackTraceToString(Throwable throwable) {
        StringBuilder result = new StringBuilder();
        for (StackTraceElement element : throwable.getStackTrace()) {
            result.append(element.toString());
            result.append("\n");
        }
        return result.toString();
    }



    public static Model getNewBoardModel(String imageName) {
        if (boardModelData == null) {
            boardModelData = objLoader.loadModelData(Gdx.files.internal("data/levelboard.obj"));
        }
        // This overwrites the texture name in the shared data on every call, so it must be set
        // right before the Model below is built from it.
        boardModelData.materials.get(0).textures.get(0).fileName = "data/box/"
                + imageName + ".jpg";
        TextureProvider tex = new TextureProvider.AssetTextureProvider(assetsManager()); //создаем провайдер
        // AssetTextureProvider takes the texture from the asset manager, so the picture must
        // already be loaded there; loadAssets queues every level picture.
        tex.load("data/box/"+imageName+".jpg"); //подключаем текстуру
        return new Model(boardModelData, tex);
    }

    private static ModelData boxModelData = null;
    /**
     * Holds the material of the first box built, which every later box model reuses until
     * resetDiceTextureVars clears it.
     */
    private static Material material = null;
    private static Model getNewBoxModel(int x, int y) {
        Model model = new Model(getBoxModelData(), getBoxTextureProvider());
        if (material == null){
            material = model.materials.get(0);
        }
        model.materials.set(0, material); //заменяем материал общим
        // The node part keeps its own material reference, so it is pointed at the shared material
        // too, not just the list entry.
        model.nodes.get(0).parts.get(0).material = material;
        textureMapping(model, x, y);
        return model;
    }



    public static Model getRandomNewBoxModel() {
        // The number goes through a string and back; its value is in 0 to complexity minus one.
        return getNewBoxModelByNumber(Integer.valueOf(getRandomBambooNumber()));
    }

    public static String getRandomBambooNumber() {
        return String.valueOf(MathUtils.getRnd().nextInt(Storage.getComplexityValue()));
    }

    public static Model getNewBoxModelByNumber(int number) {
        // Lays numbers out in 12 columns, so 27 gives column 3, row 2.
        return getNewBoxModel(number % 12, number / 12);
    }

    /**
     * Texture step per column (dx) and per row (dy); four rows of 1/4 fill the 0 to 1 range.
     */
    static final float dx = 0.080078125f;
    static final float dy = 1/4f;

    /**
     * Scans every float of the first mesh, not one attribute only, and replaces the values whose
     * printed form matches one of four fixed strings. The first two become the column's lower and
     * upper bounds, the last two the row's bounds. For x=3, y=2 that gives 0.240234375 to
     * 0.3203125 and 0.5 to 0.75.
     */
    private static void textureMapping(Model model, int x, int y) {
        // Sized to the whole vertex buffer so that getVertices fills in all of the vertex data.
        float[] verts = new float[model.meshes.get(0).getVerticesBuffer().capacity()];
        model.meshes.get(0).getVertices(verts); //берем из модели все вершины
        for (int i =0;i<verts.length;i++) {
            // Matching on the Float.toString text means only values with exactly this printed form
            // are replaced.
            if (Float.toString(verts[i]).equals("0.166357")) {
                verts[i] = x * dx;
            } else if (Float.toString(verts[i]).equals("0.834187")) {
                verts[i] = x * dx + dx;
            } else if (Float.toString(verts[i]).equals("0.001111")) {
                verts[i] = y * dy;
            } else if (Float.toString(verts[i]).equals("0.990001")) {
                verts[i] = y * dy + dy;
            }
        }
        model.meshes.get(0).setVertices(verts); //заводим получившиеся координаты вершин
    }

    private static ModelData getBoxModelData() {
        if (boxModelData == null) {
            boxModelData = objLoader.loadModelData(Gdx.files.internal("data/bamboo_test.obj"));
            // The dice texture is fixed on the first load; changing it later takes effect only
            // after resetDiceTextureVars.
            boxModelData.materials.get(0).textures.get(0).fileName = DiceTexture.getCurrent().getPath();
        }
        return boxModelData;
    }

    private static TextureProvider boxTextureProvider = null;

    private static TextureProvider getBoxTextureProvider() {
        if (boxTextureProvider == null) {
            boxTextureProvider = new TextureProvider.AssetTextureProvider(assetsManager()); //создаем провайдер
            // Loaded once with the current dice path; the provider is reused by every box until it
            // is reset.
            boxTextureProvider.load(DiceTexture.getCurrent().getPath()); //подключаем текстуру
        }
        return boxTextureProvider;
    }

    /**
     * Заставит в следующих модулях прогрузить заново модельДату и текстуруПровайдер для моделей
     */
    public static void resetDiceTextureVars() {
        boxModelData = null;
        boxTextureProvider = null;
        // Clearing the material too makes the next box take a fresh material from the reloaded
        // data.
        material = null;
    }


    public static I18NBundle bdl() {
        if (myBundle == null) {
            FileHandle baseFileHandle = Gdx.files.internal("i18n/gameBundle");
            // The default locale is read once; a later locale change does not rebuild the bundle.
            Locale locale = Locale.getDefault();
            myBundle = I18NBundle.createBundle(baseFileHandle, locale);
        }
        return myBundle;
    }

    private static ModelInstance envModelInstance;

    public static ModelInstance getEnvModelInstance() {
        if (envModelInstance == null) {
            ObjLoader loader = new ObjLoader();
            Model model = loader.loadModel(Gdx.files.internal("data/skybox/skybox.obj"),
                    new ObjLoader.ObjLoaderParameters(true));//.OBJ файл
            envModelInstance = new ModelInstance(model);
            // Scaled 100 times on every axis.
            envModelInstance.transform.setToScaling(100f, 100f, 100f);
        }
        return envModelInstance;
    }

    static ModelData flatModelData = null; //объект с одним примитивом - квадратной пластиной

    /**
     * берет готовую квадратную пластину flatModelData с провайдером текстур
     */
    public static Model getFlatModel(FlatTypes flatType) {
        if (flatModelData == null) {
            flatModelData = objLoader.loadModelData(Gdx.files.internal("data/flat1.obj"));
        }
        // A new provider on each call, but every one reads from the shared asset manager.
        final TextureProvider.AssetTextureProvider textureProvider = new TextureProvider.AssetTextureProvider(assetsManager());
        switch (flatType) {
            case classic:
                break;
            default:
                break;
        }
        return new Model(flatModelData, textureProvider);
    }

    /**
     * Загружает в опер.память изображение уровня
     */
    public static Image getLevelImageNow(String levelName) {
        String imageName = "data/box/" + levelName + ".jpg";
        // If the picture is not loaded yet, it is queued and the call blocks until that one asset
        // finishes, so get below succeeds.
        if (!assetsManager().isLoaded(imageName)) {
            assetsManager().load(imageName, Texture.class);
            assetsManager().finishLoadingAsset(imageName);
        }
        final Texture texture = assetsManager().get(imageName);
        return new Image(texture);
    }
}
