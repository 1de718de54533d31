package unnamed;

/**
 * One particle of the canvas's pool; select places it and sets its image, animation and motion.
 */
final class ActionSelector
{
	
    int actionActive;//动作开关
    int velocityY;//vertical speed, 8.8 fixed point
    int imageIndex;//image in GameCanvas.frames
    int mirrorFlag;//1 draws the particle mirrored
    int positionX;//x in pixels
    int animationRow;//row of the owner's particleFrameSequences
    int frameIndex;//position in that row
    int frameStep;//0 until first drawn, then 1
    int repeatsLeft;//times the row plays again
    int positionY;//y, shifted left 8 bits
    int velocityX;//horizontal speed in pixels
    int particleKind;//kind passed to select
    int startDelay;//frames before it moves and shows
    final GameCanvas owner;
    
    ActionSelector(GameCanvas gamecanvas)
    {
    	owner = gamecanvas;
        reset();
    }
    
    final void reset()
    {
        actionActive = 0;
        imageIndex = -1;
        mirrorFlag = 0;
        positionX = 0;
        positionY = 0;
        velocityX = 0;
        velocityY = 0;
        startDelay = 0;
        animationRow = 0;
        frameIndex = 0;
        frameStep = 0;
        repeatsLeft = 0;
    }
    
    private void setAnimation(int row, int repeats)
    {
    	animationRow = row;
    	frameIndex = 0;
        frameStep = 0;
        repeatsLeft = repeats;
    }
    
    final void select(int x, int y, int kind, int delay)
    {
        reset();
        actionActive = 1;
        positionX = x;
        // y is stored in 8.8 fixed point; for example 3 becomes 768.
        positionY = y << 8;
        particleKind = kind;
        startDelay = delay;
        // Image 7 is the default, kept by kinds 0, 1 and 2.
        imageIndex = 7;
        if(particleKind < 7)
        {
            if(particleKind == 1)
            {
                setAnimation(2, 0);
                if(startDelay == 0)
                    owner.playSound(7 + Math.abs(GameCanvas.random.nextInt()) % 3, 0);
                return;
            }
            if(particleKind == 0)
            {
                setAnimation(0, 0);
                return;
            }
            if(particleKind == 2)
            {
                setAnimation(1, 0);
                return;
            }
            if(particleKind == 4)
            {
                imageIndex = 17;
                setAnimation(10, 0);
                return;
            }
            if(particleKind != 3)
            {
                if(particleKind == 6)
                {
                    imageIndex = 8;
                    setAnimation(12, 0);
                    mirrorFlag = 1;
                    return;
                }
                imageIndex = 29;
                setAnimation(11, 0);
                return;
            }
            imageIndex = 8;
            setAnimation(9, 0);
            // Mirroring is set only while the player faces left.
            if(owner.player.facing == 0)
                mirrorFlag = 1;
        } else
        {
            // Kinds 7 and above start moving up, with a negative 8.8 vertical speed.
            velocityY = -1664;
            if(particleKind == 10)
            {
                imageIndex = 18;
                // Math.abs is not applied here, so nextInt() % 4 can be negative, from -3 to 3.
                velocityX = GameCanvas.random.nextInt() % 4;
                setAnimation(6, 0);
                return;
            }
            if(particleKind == 11)
            {
                imageIndex = 16;
                velocityX = GameCanvas.random.nextInt() % 4;
                setAnimation(7, 1);
                return;
            }
            if(particleKind == 12)
            {
                imageIndex = 17;
                velocityX = GameCanvas.random.nextInt() % 4;
                setAnimation(8, 0);
                return;
            }
            velocityX = GameCanvas.random.nextInt() % 6;
            // Yields (-18..-11) << 8; the subtraction binds tighter than the shift.
            velocityY = (GameCanvas.random.nextInt() & 7) - 18 << 8;
            // Kinds 7, 8 and 9 map to rows 3, 4 and 5; higher unlisted kinds give larger rows.
            setAnimation(3 + (particleKind - 7), 2);
            frameIndex = Math.abs(GameCanvas.random.nextInt()) % 5;
            if(startDelay == 0)
                owner.playSound(7 + Math.abs(GameCanvas.random.nextInt()) % 3, 0);
            return;
        }
    }
    
}
