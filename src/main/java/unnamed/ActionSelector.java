package unnamed;

/**
 * Picks an action code and sets up its speed, phase and timing for the owning canvas.
 */
final class ActionSelector
{
	
    int actionActive;//动作开关
    int velocityY;//动作延迟
    int imageIndex;//动作速度
    int mirrorFlag;//动作保持
    int positionX;//动作类型
    int animationRow;//当前阶段
    int frameIndex;//阶段计数
    int frameStep;//阶段定时器
    int repeatsLeft;//阶段的目标
    int positionY;//动作参数（左移8位）
    int velocityX;//用来随机取动作
    int particleKind;//动作编号
    int startDelay;//动作标记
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
        // The parameter is stored in 8.8 fixed point; for example 3 becomes 768.
        positionY = y << 8;
        particleKind = kind;
        startDelay = delay;
        // Speed 7 is the default, kept by codes 0, 1 and 2.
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
            // Hold is set only while the actor is in state 0.
            if(owner.player.facing == 0)
                mirrorFlag = 1;
        } else
        {
            // Codes 7 and above start with a negative 8.8 delay.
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
            // Codes 7, 8 and 9 map to phases 3, 4 and 5; higher unlisted codes give larger phases.
            setAnimation(3 + (particleKind - 7), 2);
            frameIndex = Math.abs(GameCanvas.random.nextInt()) % 5;
            if(startDelay == 0)
                owner.playSound(7 + Math.abs(GameCanvas.random.nextInt()) % 3, 0);
            return;
        }
    }
    
}
