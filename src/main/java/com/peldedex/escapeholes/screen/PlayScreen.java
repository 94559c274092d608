package com.peldedex.escapeholes.screen;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.component.play.Background;
import com.peldedex.escapeholes.component.play.Ball;
import com.peldedex.escapeholes.component.play.GameOverBoard;
import com.peldedex.escapeholes.component.play.Hole;
import com.peldedex.escapeholes.component.play.Star;
import com.peldedex.escapeholes.component.screen.InnockButton;
import com.peldedex.escapeholes.data.TextureSource;
import com.peldedex.escapeholes.utils.DecoratedCharacterView;
import com.peldedex.escapeholes.utils.Tween;

import java.util.ArrayList;
import java.util.Date;

/**
 * Main game screen. The ball keeps its height while holes, stars and background scroll up past it,
 * and the device's sideways tilt steers it along x.
 */
public class PlayScreen extends Screen implements SensorEventListener {
    private static final String TAG = "PlayScreen";
    /**
     * Ball states in the order they occur. update() only moves forward through them.
     */
    private static final int STATUS_BALL_MOVING = 0;
    private static final int STATUS_BALL_GOING_IN_HOLE = 1;
    private static final int STATUS_BALL_FADING_OUT = 2;
    private static final int STATUS_GAME_OVER_SHOWING = 3;

    private boolean paused = false; //pause the game

    private int status = STATUS_BALL_MOVING; //ball moving, going in hole, ball fading out or game over showing

    public boolean isGameOver = false; //game is over or not

    private GL2GameSurfaceRenderer renderer; //game renderer

    private Background bg; //the background


    private ArrayList<Hole> holes = new ArrayList<Hole>(); //active holes

    private int holesType = 0; //holes type

    private ArrayList<Star> stars = new ArrayList<Star>(); //active stars
    private ArrayList<Star> vanishingStars = new ArrayList<Star>(); //collected stars which are vanishing


    private SensorManager mSensorManager;
    private Sensor mSensor;

    private float gravity = 0; //gravity pulls the ball to x
    private float ballXSpeed = 0; //current ball speed to x
    /**
     * Units per second, multiplied by the frame time in update().
     */
    private float ballYSpeed = 500; //current ball speed to y

    /**
     * The starting value of 10 brings the first set of holes almost at once. createHoles() then
     * sets each following gap.
     */
    private float moveToCreateHole = 10; //distance to move to create new holes
    private float currentMove = 0; //current distance moved

    private Ball ball; //game player's ball

    /**
     * Milliseconds. It is reset on resume and restart so time spent away is not taken as one long
     * frame.
     */
    private Long lastFrameTime = new Date().getTime(); //record the time from last update called


    private GameOverBoard gameOverBoard;


    private Tween ballGoingInHoleTween; //a tween to control ball going in hole
    private Tween ballFadingOutTween; //a tween to control ball, which has gone to hole, fading out

    private int distance = 0; //generating distance
    public int distanceMeter = 0; //the distance in meter

    private DecoratedCharacterView distanceView; //the number display

    public int starCollected = 0; //total stars collected

    private DecoratedCharacterView starView; //the star collected display

    private int rollingBallSound; //the stream id of ball rolling sound

    private InnockButton pauseButton;

    public boolean isPausedPressed = false;

    public PlayScreen(GL2GameSurfaceRenderer renderer) {
        super();

        //init
        this.renderer = renderer;
        //create the background
        bg = new Background(this.renderer);


        //create the ball
        ball = new Ball(this.renderer, 270, 200);




        //create the distance view
        distanceView = new DecoratedCharacterView(
                this.renderer,
                530, 10,
                "0m",
                "0123456789ms",
                this.renderer.textureSource.distanceAndStarNumTextures,
                64, 64,
                40, 50, 2, 3);


        //create the star view
        starView = new DecoratedCharacterView(
                this.renderer,
                530, 70,
                "0s",
                "0123456789ms",
                this.renderer.textureSource.distanceAndStarNumTextures,
                64, 64,
                40, 50, 2, 3);


        //create the pause button
        pauseButton = new InnockButton(
                this.renderer,
                11, 886,
                64, 64,
                this.renderer.textureSource.playScreenTextures[TextureSource.PAUSED_BUTTON],
                64, 64
        );

        //init sensor
        mSensorManager = (SensorManager) this.renderer.context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);

        //play rolling sound
        playRollingBallSound();

        // enabled gates onTouchEvent. It is cleared once the pause button is used during play.
        enabled = true;

    }

    private void playRollingBallSound() {
        // The stream id is kept so stopRollingBallSound() can stop this exact sound.
        rollingBallSound = this.renderer.soundManager.playSound(this.renderer.soundManager.rollingBallSoundID, true, 0.2f);
    }

    private void stopRollingBallSound() {
        this.renderer.soundManager.stopSound(rollingBallSound);
    }
    //return whether the game may be paused now
    public boolean mayBePaused() {
        // Pausing is allowed only while the ball rolls freely, not during the hole, fade-out or
        // game-over animations.
        return (status == STATUS_BALL_MOVING);
    }

    //pause the game
    public void pause(){
        //pause rolling sound
        stopRollingBallSound();
        paused = true;
    }

    //resume the game
    public void resume(){
        //create a new frame time
        lastFrameTime = new Date().getTime();

        //play rolling sound
        playRollingBallSound();
        // lastFrameTime was reset above, so the paused interval is not applied as a single long
        // first frame.
        paused = false;
    }

    //start the game
    public void restart(){
        //clear the game state, play game again
        //create the background
        bg = new Background(this.renderer);
        //create the ball
        ball = new Ball(this.renderer, 270, 200);

        //reset views
        //clear the holes and stars lists
        distanceView.setValue("0");
        starView.setValue("0");
        while(holes.size() > 0)
            holes.remove(0);
        while(stars.size() > 0)
            stars.remove(0);
        while(vanishingStars.size() > 0)
            vanishingStars.remove(0);

        //init generating distance
        distance = 0;
        distanceMeter = 0;

        //init star collected
        starCollected = 0;

        //reset gravity(tilt of mobile) value
        gravity = 0.0f;

        //clear the game over state
        status = STATUS_BALL_MOVING;
        isGameOver = false;
        gameOverBoard = null;

        //create a new frame time
        lastFrameTime = new Date().getTime();

        //play rolling sound
        playRollingBallSound();

        //set paused to false so update method works
        paused = false;
    }

    private void playBallHitWallSound(float collisionSpeed){

        // Cap at 10 so the volume stays within 0..1. A 4-unit move plays at 0.4, and a move of 10
        // or more plays at full volume.
        collisionSpeed = collisionSpeed > 10 ? 10 : collisionSpeed;

        float volume = collisionSpeed / 10;
        renderer.soundManager.playSound(renderer.soundManager.ballHitWallSoundID, false, volume);
    }

    public void update() {

        if (!paused) {
            // Time is read in milliseconds. A 16 ms gap gives timePassedInSecond = 0.016.
            Long currentFrameTime = new Date().getTime();

            //get elapsed time
            float timePassedInSecond = (float) (currentFrameTime - lastFrameTime) / 1000f;
            lastFrameTime = currentFrameTime;

            switch (status) {
                case STATUS_BALL_MOVING:
                    //gravity pulls the ball to left or right
                    ballXSpeed -= (gravity * 15);

                    //record the prev x , for later to check if it collides with board
                    float ballPreX = ball.x;

                    //move ball to x direction
                    ball.x += ballXSpeed * timePassedInSecond;

                    // Taken before the wall clamp, so dx is the whole move the ball tried to make
                    // this frame. It sets the wall-hit volume.
                    float dx = Math.abs(ballPreX - ball.x);
                    //check if collides with board
                    if (ball.x < 60) {
                        // x is held within 60..480 on the 540-wide layout. Touching either limit
                        // also stops sideways motion.
                        ball.x = 60;
                        ballXSpeed = 0;
                        //check if it hits wall and was not on the wall
                        if(ballPreX > 60){
                            // Plays only when the ball arrives from off the wall, so a ball
                            // resting against it stays silent.
                            playBallHitWallSound(dx);
                        }
                    } else if (ball.x > 480) {
                        ball.x = 480;
                        ballXSpeed = 0;
                        //check if it hits wall and was not on the wall
                        if(ballPreX < 480){
                            playBallHitWallSound(dx);
                        }
                    }

                    // The ball keeps its y and the world scrolls up instead. At 500 units/s and
                    // 0.016 s this is 8 units per frame. Background, holes and stars all move by
                    // this same amount.
                    float ballYSpeedInFrame = ballYSpeed * timePassedInSecond;

                    //set ball rotation from its movement
                    ball.setRotation(ball.x - ballPreX, ballYSpeedInFrame);

                    //move background to y direction
                    bg.move(-ballYSpeedInFrame);

                    //generate distance
                    distance += ballYSpeedInFrame;
                    distanceMeter = distance / 100;
                    distanceView.setValue(distanceMeter + "m");

                    //move vanishing stars
                    for (int i = 0; i < vanishingStars.size(); i++) {
                        // Vanishing stars only scroll here. Their own animation and removal run
                        // after the switch, in every status.
                        Star s = vanishingStars.get(i);
                        s.y -= ballYSpeedInFrame;
                    }

                    //update stars and remove those which are collected or out of screen
                    for (int i = 0; i < stars.size(); i++) {
                        Star s = stars.get(i);
                        s.update();
                        //move stars
                        s.y -= ballYSpeedInFrame;
                        //check if ball touches, star is collected
                        if(isBallTouchStar(s)){
                            //play got star sound
                            renderer.soundManager.playSound(renderer.soundManager.gotStarSoundID, false, 1.0f);

                            //add star collected total
                            starCollected++;
                            starView.setValue(starCollected + "s");
                            //make the star vanishing
                            s.vanish();

                            //add it to vanishingStars list
                            vanishingStars.add(s);

                            //remove star from stars list
                            stars.remove(s);
                            // Stepping i back keeps the star that slid into this index from being
                            // skipped.
                            i--;
                        }

                        //clear star out of screen
                        if(s.y < -Star.RADIUS){
                            // 25 is the star size also used in isBallTouchStar.
                            stars.remove(i);
                            i--;
                        }
                    }

                    //update holes and remove those which are out of screen
                    for (int i = 0; i < holes.size(); i++) {
                        // Stepping i back after a removal keeps the next hole from being skipped.
                        Hole h = holes.get(i);
                        //move the hole
                        h.y -= ballYSpeedInFrame;
                        //check if the hole is touched by ball
                        if (isBallInHole(h)) {
                            //play goingInHole sound
                            renderer.soundManager.playSound(renderer.soundManager.goingInHoleSoundID, false, 1.0f);

                            //make status STATUS_BALL_GOING_IN_HOLE, make the ball go to the hole
                            status = STATUS_BALL_GOING_IN_HOLE;

                            //create ball animation to make ball go to the hole
                            float[] starts = {ball.x, ball.y};
                            float[] ends = {h.x, h.y};
                            // The ball is tweened from its own position to the hole's center. The
                            // return below then leaves update() entirely, not just this loop. Hole
                            // creation, the vanishing-star pass, ball.update() and the
                            // pause-button check are all skipped for this frame.
                            ballGoingInHoleTween = new Tween(starts, ends, 100, 1);

                            //stop rolling sound
                            stopRollingBallSound();
                            //stop scanning holes
                            return;
                        }

                        //check if the hole is out of screen
                        if(h.y < -Hole.RADIUS){
                            // Holes spawn 55 below the screen and are dropped 55 above it. 55 is
                            // also the hit distance in isBallInHole.
                            holes.remove(i);
                            i--;
                        }
                    }

                    //create new holes
                    currentMove += ballYSpeedInFrame;
                    // currentMove is reset to 0 rather than reduced by the gap, so any overshoot
                    // past moveToCreateHole is dropped.
                    if (currentMove >= moveToCreateHole) {
                        createHoles();
                        currentMove = 0;
                    }
                    break;

                case STATUS_BALL_GOING_IN_HOLE:
                    //record prev x, y for set ball's rotation
                    ballGoingInHoleTween.update();
                    // The previous position is kept so the rotation follows this frame's tween
                    // step.
                    float ballPreX2 = ball.x;
                    float ballPreY2 = ball.y;
                    //get ball x, y from ballGoingInHoleTween
                    ball.x = ballGoingInHoleTween.positions[0];
                    ball.y = ballGoingInHoleTween.positions[1];

                    ball.setRotation(ball.x - ballPreX2, ball.y - ballPreY2);

                    if(ballGoingInHoleTween.isMotionFinished){
                        ballGoingInHoleTween = null;

                        //make status STATUS_BALL_FADING_OUT, make the ball fade out
                        status = STATUS_BALL_FADING_OUT;

                        //make ball fading out
                        float[] starts = {1, 1};
                        float[] ends = {0, 0};
                        // Only positions[0] is read, as the ball's scale shrinking from 1 to 0.
                        ballFadingOutTween = new Tween(starts, ends, 300, 1);
                    }
                    break;

                case STATUS_BALL_FADING_OUT:
                    //update tween
                    ballFadingOutTween.update();
                    //use values from ballFadingOutTween to scale the ball to make it fade out
                    ball.setScale(ballFadingOutTween.positions[0]);

                    //check if ball fadding out motion finished
                    if(ballFadingOutTween.isMotionFinished == true){
                        ballFadingOutTween = null;
                        //make status STATUS_GAME_OVER_SHOWING, make game over screen showing
                        status = STATUS_GAME_OVER_SHOWING;

                        // 270, 480 is the center of the 540 x 960 layout.
                        gameOverBoard = new GameOverBoard(renderer, 270, 480);

                        renderer.soundManager.playSound(renderer.soundManager.gameOverSoundID, false, 1.0f);
                    }

                    break;

                case STATUS_GAME_OVER_SHOWING:
                    gameOverBoard.update();

                    //pause the game when the game over board is complete
                    if(gameOverBoard.isComplete == true){
                        // Setting paused stops all later game updates. isGameOver is set to true
                        // only here in this class.
                        paused = true;
                        isGameOver = true;
                    }
                    break;
            }

            //scan move vanishing stars and remove those disappeared
            for (int i = 0; i < vanishingStars.size(); i++) {
                // This pass runs in every status, so collected stars finish vanishing even after
                // the ball has fallen in.
                Star vs = vanishingStars.get(i);
                vs.update();
                if(vs.vanished == true){
                    vanishingStars.remove(vs);
                    i--;
                }
            }

            //update ball
            ball.update();
        } // end if (!paused)

        // This check runs even while paused. The screen disables itself and raises isPausedPressed
        // only while the ball is moving, which matches mayBePaused().
        if (pauseButton.getIsTouched()) {
            pauseButton.update();
            if (status == STATUS_BALL_MOVING) {
                enabled = false;
                isPausedPressed = true;
            }
        }
    }

    //test if the ball is in a hole
    private boolean isBallInHole(Hole h){
        //check distance between ball and hole
        return (PointF.length(ball.x - h.x, ball.y - h.y) < Hole.RADIUS);
    }

    //test if a star is touched by ball
    private boolean isBallTouchStar(Star s){
        // Touch when the centers are closer than the ball's radius plus 25 for the star.
        return (PointF.length(ball.x - s.x, ball.y - s.y) < (ball.getRadius() + Star.RADIUS));
    }
    //exclude a value from a array, return a array
    private int[] exclude(int[] v, int v_exclude){
        // The result is one element shorter per match, or v itself when nothing matches. For
        // example, {0,1,2,3} without 2 gives {0,1,3}.
        int found = 0;
        for(int i=0;i<v.length;i++)
            if(v[i] == v_exclude)
                found++;
        if(found != 0){
            int[] vr = new int[v.length - found];
            int j=0;
            for(int i=0;i<vr.length;i++){
                if(v[j] == v_exclude) j++;

                vr[i] = v[j];
                j++;
            }
            v = vr;
        }
        return v;
    }
    //return random a value in an array
    private int getRandomValue(int[] v){
        // Math.random() is below 1, so the index stays within 0..length-1. An empty array would
        // throw. A value listed twice is picked twice as often.
        int index = (int)(Math.random() * v.length);
        return v[index];
    }

    //create random holes
    private void createHoles() {
        // Each branch also sets the scroll gap before the next set. (int)(random * 200) gives
        // 0..199, so gaps are 300..499, then 450..649, then 600..799.
        if (distance < 5000) { //when distance < 5000, create one hole
            createHolesOfAType(0);
            moveToCreateHole = (int) (Math.random() * 200) + 300;
        } else if (distance >= 5000 && distance < 10000) { //when 5000 <= distance < 10000, create random one-row holes
            //set holesType to be a random type other than the last one
            holesType = getRandomValue(exclude(new int[]{0,1,2,3}, holesType));
            createHolesOfAType(holesType);
            moveToCreateHole = (int) (Math.random() * 200) + 450;
        } else if (distance >= 10000 && distance < 15000) { //when 10000 <= distance < 15000, create random two-hole types
            holesType = getRandomValue(exclude(new int[]{1,2,3,4,5,6,7,8,9}, holesType));
            createHolesOfAType(holesType);
            moveToCreateHole = (int) (Math.random() * 200) + 450;
        } else if (distance >= 15000) { //when distance >= 15000, also create three-hole types

            // Types 10..15 are listed twice, so each three-hole type is twice as likely as each of
            // 1..9.
            holesType = getRandomValue(exclude(
                    new int[]{1,2,3,4,5,6,7,8,9,10,10,11,11,12,12,13,13,14,14,15,15},
                    holesType));
            createHolesOfAType(holesType);
            moveToCreateHole = (int) (Math.random() * 200) + 600;
        }
    }

    //create the holes and stars of the given type below the screen
    private void createHolesOfAType(int type) {
        // Layout uses a fixed 540 x 960 space. New sets start at sh + 55 = 1015, just below the
        // bottom edge, and later rows sit 110 or 220 lower still.
        int sw = GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH, sh = GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT; //screen width, height
        float holesWidth = sw * 0.7f; //total holes width
        final float rowSpace = 220; //vertical distance from the first row to the last row

        switch (type) {
            case 0:
                //create one hole and 1 star
                float x = sw * 0.15f + (holesWidth / 4) * (int) (Math.random() * 5);
                // x is one of five columns, 81 + 94.5 * k for k = 0..4: 81, 175.5, 270, 364.5 or
                // 459. All of these lie inside the ball's 60..480 range.
                Hole h = new Hole(this.renderer, x, sh + 55);
                holes.add(h);

                //create a star below the hole
                stars.add(new Star(this.renderer, h.x, h.y + 120));
                break;
            case 1:
                //create one row of 2 holes and 1 star
                Hole h1 = new Hole(this.renderer, sw * 0.25f, sh + 55);
                holes.add(h1);
                Hole h2 = new Hole(this.renderer, sw * 0.75f, sh + 55);
                holes.add(h2);
                //create a row of stars
                stars.add(new Star(this.renderer, sw * 0.5f, sh + 55));
                break;
            case 2:
                //create one row of 2 holes and 2 stars
                Hole h1_2 = new Hole(this.renderer, sw * 0.15f, sh + 55);
                holes.add(h1_2);
                Hole h2_2 = new Hole(this.renderer, sw * 0.85f, sh + 55);
                holes.add(h2_2);
                //create a row of stars
                stars.add(new Star(this.renderer, sw * 0.35f, sh + 55));
                stars.add(new Star(this.renderer, sw * 0.65f, sh + 55));
                break;
            case 3:
                //create one row of 2 holes and 1 star
                Hole h1_3 = new Hole(this.renderer, sw * 0.35f, sh + 55);
                holes.add(h1_3);
                Hole h2_3 = new Hole(this.renderer, sw * 0.65f, sh + 55);
                holes.add(h2_3);
                //create a row of stars
                stars.add(new Star(this.renderer, sw * 0.5f, sh + 55));
                break;
            case 4:
                //create 2 holes in two rows and 1 star
                Hole h1_4 = new Hole(this.renderer, sw * 0.25f, sh + 55);
                holes.add(h1_4);

                // Two-row types put the second hole rowSpace / 2 = 110 lower. Their stars sit 55
                // lower (rowSpace / 4), or about 36.7 and 73.3 lower (rowSpace / 6 and / 3).
                Hole h2_4 = new Hole(this.renderer, sw * 0.75f, sh + 55 + (rowSpace / 2));
                holes.add(h2_4);

                //create a star between the two holes
                stars.add(new Star(this.renderer, sw * 0.5f, sh + 55 + (rowSpace / 4)));
                break;
            case 5:
                //create 2 holes in two rows and 2 stars
                Hole h1_5 = new Hole(this.renderer, sw * 0.15f, sh + 55);
                holes.add(h1_5);

                Hole h2_5 = new Hole(this.renderer, sw * 0.85f, sh + 55 + (rowSpace / 2));
                holes.add(h2_5);

                //create two stars between the two holes
                stars.add(new Star(this.renderer, sw * 0.35f, sh + 55 + (rowSpace / 6)));
                stars.add(new Star(this.renderer, sw * 0.65f, sh + 55 + (rowSpace / 3)));
                break;
            case 6:
                //create 2 holes in two rows and 1 star
                Hole h1_6 = new Hole(this.renderer, sw * 0.35f, sh + 55);
                holes.add(h1_6);

                Hole h2_6 = new Hole(this.renderer, sw * 0.65f, sh + 55 + (rowSpace / 2));
                holes.add(h2_6);

                //create a star between the two holes
                stars.add(new Star(this.renderer, sw * 0.5f, sh + 55 + (rowSpace / 4)));
                break;
            case 7:
                //create 2 holes in two rows and 1 star
                Hole h1_7 = new Hole(this.renderer, sw * 0.25f, sh + 55 + (rowSpace / 2));
                holes.add(h1_7);

                Hole h2_7 = new Hole(this.renderer, sw * 0.75f, sh + 55);
                holes.add(h2_7);

                //create a star between the two holes
                stars.add(new Star(this.renderer, sw * 0.5f, sh + 55 + (rowSpace / 4)));
                break;
            case 8:
                //create 2 holes in two rows and 2 stars
                Hole h1_8 = new Hole(this.renderer, sw * 0.15f, sh + 55 + (rowSpace / 2));
                holes.add(h1_8);

                Hole h2_8 = new Hole(this.renderer, sw * 0.85f, sh + 55);
                holes.add(h2_8);
                //create two stars between the two holes
                stars.add(new Star(this.renderer, sw * 0.35f, sh + 55 + (rowSpace / 3)));
                stars.add(new Star(this.renderer, sw * 0.65f, sh + 55 + (rowSpace / 6)));
                break;
            case 9:
                //create 2 holes in two rows and 1 star
                Hole h1_9 = new Hole(this.renderer, sw * 0.35f, sh + 55 + (rowSpace / 2));
                holes.add(h1_9);

                Hole h2_9 = new Hole(this.renderer, sw * 0.65f, sh + 55);
                holes.add(h2_9);

                //create a star between the two holes
                stars.add(new Star(this.renderer, sw * 0.5f, sh + 55 + (rowSpace / 4)));
                break;
            case 10:
                //create a row of 3 holes and 2 stars
                Hole h1_10 = new Hole(this.renderer, sw * 0.15f, sh + 55);
                holes.add(h1_10);

                Hole h2_10 = new Hole(this.renderer, sw * 0.5f, sh + 55);
                holes.add(h2_10);

                Hole h3_10 = new Hole(this.renderer, sw * 0.85f, sh + 55);
                holes.add(h3_10);

                //create a star between each two holes
                stars.add(new Star(this.renderer, sw * 0.325f, sh + 55));

                stars.add(new Star(this.renderer, sw * 0.675f, sh + 55));

                break;
            case 11:
                //create a row of 3 holes and 2 stars
                Hole h1_11 = new Hole(this.renderer, sw * 0.25f, sh + 55);
                holes.add(h1_11);

                Hole h2_11 = new Hole(this.renderer, sw * 0.5f, sh + 55);
                holes.add(h2_11);

                Hole h3_11 = new Hole(this.renderer, sw * 0.75f, sh + 55);
                holes.add(h3_11);

                //create a star between each two holes
                stars.add(new Star(this.renderer, sw * 0.375f, sh + 55));
                stars.add(new Star(this.renderer, sw * 0.625f, sh + 55));
                break;
            case 12:
                //create 3 holes in three rows and 2 stars
                Hole h1_12 = new Hole(this.renderer, sw * 0.15f, sh + 55);
                holes.add(h1_12);

                Hole h2_12 = new Hole(this.renderer, sw * 0.5f, sh + 55 + (rowSpace / 2));
                holes.add(h2_12);

                // Three-row types step 110 per row, so the last hole sits rowSpace = 220 below the
                // first.
                Hole h3_12 = new Hole(this.renderer, sw * 0.85f, sh + 55 + rowSpace);
                holes.add(h3_12);

                //create a star between each two holes
                stars.add(new Star(this.renderer, sw * 0.325f, sh + 55 + (rowSpace / 4)));

                // 110 + 55 = 165 puts this star halfway between the second and third rows.
                stars.add(new Star(this.renderer, sw * 0.675f, sh + 55 + (rowSpace / 2) + (rowSpace / 4)));

                break;
            case 13:
                //create 3 holes in three rows and 2 stars
                Hole h1_13 = new Hole(this.renderer, sw * 0.25f, sh + 55);
                holes.add(h1_13);

                Hole h2_13 = new Hole(this.renderer, sw * 0.5f, sh + 55 + (rowSpace / 2));
                holes.add(h2_13);

                Hole h3_13 = new Hole(this.renderer, sw * 0.75f, sh + 55 + rowSpace);
                holes.add(h3_13);

                //create a star between each two holes
                stars.add(new Star(this.renderer, sw * 0.375f, sh + 55 + (rowSpace / 4)));

                stars.add(new Star(this.renderer, sw * 0.625f, sh + 55 + (rowSpace / 2) + (rowSpace / 4)));

                break;
            case 14:
                //create 3 holes in three rows and 2 stars
                Hole h1_14 = new Hole(this.renderer, sw * 0.15f, sh + 55 + rowSpace);
                holes.add(h1_14);

                Hole h2_14 = new Hole(this.renderer, sw * 0.5f, sh + 55 + (rowSpace / 2));
                holes.add(h2_14);

                Hole h3_14 = new Hole(this.renderer, sw * 0.85f, sh + 55);
                holes.add(h3_14);

                //create a star between each two holes
                stars.add(new Star(this.renderer, sw * 0.325f, sh + 55 + (rowSpace / 2) + (rowSpace / 4)));

                stars.add(new Star(this.renderer, sw * 0.675f, sh + 55 + (rowSpace / 4)));

                break;
            case 15:
                //create 3 holes in three rows and 2 stars
                Hole h1_15 = new Hole(this.renderer, sw * 0.25f, sh + 55 + rowSpace);
                holes.add(h1_15);

                Hole h2_15 = new Hole(this.renderer, sw * 0.5f, sh + 55 + (rowSpace / 2));
                holes.add(h2_15);

                Hole h3_15 = new Hole(this.renderer, sw * 0.75f, sh + 55);
                holes.add(h3_15);

                //create a star between each two holes
                stars.add(new Star(this.renderer, sw * 0.375f, sh + 55 + (rowSpace / 2) + (rowSpace / 4)));

                stars.add(new Star(this.renderer, sw * 0.625f, sh + 55 + (rowSpace / 4)));
                break;
        }

    }


    //get the gravity value as ball roll
    @Override
    public void onSensorChanged(SensorEvent event) {
        // For an accelerometer, values[0] is the acceleration along the device's x axis in m/s²,
        // about 0 when the device lies flat. update() subtracts gravity * 15 from ballXSpeed once
        // per frame, not scaled by elapsed time, so positive readings push the ball toward smaller
        // x. A reading of 2 changes the speed by 30 each frame.
        gravity = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onTouchEvent(final MotionEvent event) {
        if (enabled) {
            PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
            pauseButton.onTouchEvent(event.getAction(), touchPos);
        }
    }

    /**
     * Drawn back to front: background, holes, ball, stars, then the counters, game-over board and
     * pause button. Stars therefore cover the ball. Blending is switched off again at the end.
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        //enable blending
        GLES20.glEnable(GLES20.GL_BLEND);
        //active texture with index 0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        //draw the background(it is drawn first because it is the bottom)
        bg.draw(renderer);

        //draw holes
        for (int i = 0; i < holes.size(); i++) {
            Hole h = holes.get(i);
            h.draw(renderer);
        }

        //draw ball
        if (ball != null)
            ball.draw(renderer);

        //draw stars
        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            star.draw(renderer);
        }

        //draw vanishing stars
        for (int i = 0; i < vanishingStars.size(); i++) {
            Star star = vanishingStars.get(i);
            star.draw(renderer);
        }
        //draw the distance view
        distanceView.draw(renderer);

        //draw the star view
        starView.draw(renderer);

        //draw Game Over Board
        if(gameOverBoard != null)
            gameOverBoard.draw(renderer);

        //draw pause button
        pauseButton.draw(renderer);
        //disable blending
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void destroy() {
        bg.destroy();
        mSensorManager.unregisterListener(this);
    }

}
